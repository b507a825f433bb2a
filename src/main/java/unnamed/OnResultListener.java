/*
 * Callback receiving a province, city, district and street together in one onResult call.
 */
package unnamed;

public interface OnResultListener {
    void onResult(Province province, City city, District district, Street street);

}

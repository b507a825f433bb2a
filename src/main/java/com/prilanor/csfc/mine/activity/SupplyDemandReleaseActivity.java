/*
 * Lets the user publish a new supply or demand listing, or edit an existing one passed in through
 * the intent extras. initView sets up a three-column photo grid and input length limits. initData
 * picks the listing type and, when editing, fills every field from the bean. Photos come from the
 * camera or album and are compressed, then uploaded. Each upload's returned object name is added
 * to pictureUrls, which backs the grid. submitRelease validates the form, joins pictureUrls with
 * commas, posts the form, broadcasts a refresh event on success and closes the screen.
 */
package com.prilanor.csfc.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.adapter.ProductEditAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;
import com.prilanor.csfc.networkservice.model.bean.PhotoUploadBean;
import com.prilanor.csfc.networkservice.model.bean.SupplyInfoBean;
import com.prilanor.csfc.networkservice.model.response.PhotoUploadResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.ScrollEditText;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BottomDialog;
import unnamed.BottomDialogView;
import unnamed.City;
import unnamed.CommonUtils;
import unnamed.CompressListener;
import unnamed.District;
import unnamed.FileProviderUtils;
import unnamed.ImageCompressor;
import unnamed.ImageFilter;
import unnamed.ImageFileUtils;
import unnamed.ImagePickerUtils;
import unnamed.InputFilterFactory;
import unnamed.NetworkClient;
import unnamed.OnResultListener;
import unnamed.PhotoSelectDialog;
import unnamed.Province;
import unnamed.Street;
import unnamed.ToastUtils;

public class SupplyDemandReleaseActivity extends ZSLAppBaseActivity {
    @BindView(R.id.rg_supply_demand)
    RadioGroup mRgSupplyDemand;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_supply_demand_title)
    EditText mEtSupplyDemandTitle;
    @BindView(R.id.et_supply_demand_price)
    EditText mEtSupplyDemandPrice;
    @BindView(R.id.et_supply_demand_content)
    ScrollEditText mEtSupplyDemandContent;
    @BindView(R.id.tv_supply_demand_content_number)
    TextView mTvSupplyDemandContentNumber;
    @BindView(R.id.et_supply_demand_contact)
    EditText mEtSupplyDemandContact;
    @BindView(R.id.et_supply_demand_contact_number)
    EditText mEtSupplyDemandContactNumber;
    @BindView(R.id.tv_supply_demand_addr)
    TextView mTvSupplyDemandAddr;
    private int releaseType = 0;    //0:供应发布，1：需求发布
    /**
     * Grid adapter for photo thumbnails; it is refreshed from pictureUrls after every add or
     * delete.
     */
    private ProductEditAdapter productAdapter;
    /**
     * Non-null only when an existing supply listing is being edited; its id is then sent with the
     * submit so the listing is updated.
     */
    private SupplyInfoBean supplyInfo;
    /**
     * Non-null only when an existing demand listing is being edited; used the same way as
     * supplyInfo.
     */
    private DemandInfoBean demandInfo;
    /**
     * Server object names of the listing's photos, in display order; submitRelease joins them into
     * the "pictures" value.
     */
    private List<String> pictureUrls = new ArrayList<>();

    @Override
    protected Object getLayout() {
        return R.layout.activity_supply_demand_release;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Three columns with scrolling off, so the grid sizes itself to all its rows.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(activity, 3);
        gridLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                OffsetDecoration decoration = new OffsetDecoration();
                // Each column gets 2dp of horizontal inset in total: column 0 is 0+2, column 1 is
                // 1+1, column 2 is 2+0. All cells therefore stay the same width and the gaps
                // between them are 3dp.
                if (position % 3 == 0) {
                    decoration.left = 0;
                    decoration.right = CommonUtils.dp2px(activity, 2);
                } else if (position % 3 == 1) {
                    decoration.left = CommonUtils.dp2px(activity, 1);
                    decoration.right = CommonUtils.dp2px(activity, 1);
                } else if (position % 3 == 2) {
                    decoration.left = CommonUtils.dp2px(activity, 2);
                    decoration.right = 0;
                }
                decoration.bottom = CommonUtils.dp2px(activity, 3);
                return decoration;
            }
        });
        productAdapter = new ProductEditAdapter(activity, new ArrayList<String>(), R.layout.item_product_edit);
        mRecyclerView.setAdapter(productAdapter);

        // Limits: title 30, content 400, contact name 20, contact number 11 characters; the 400
        // matches the "/400" shown in the content counter.
        mEtSupplyDemandTitle.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(30, getString(R.string.tips_input_text)));
        mEtSupplyDemandContent.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(400, getString(R.string.tips_input_text)));
        mEtSupplyDemandContact.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(20, getString(R.string.tips_input_text)));
        mEtSupplyDemandContactNumber.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(11, getString(R.string.tips_input_phone)));
    }

    @Override
    protected void initData() {
        super.initData();

        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "发布供求信息", new int[]{R.drawable.back_image});

        // With no extras at all, the else branch falls back to a new supply listing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Defaults to 0, meaning supply, when the extra is absent.
            int supplyOrDemand = extras.getInt("supplyOrDemand", 0); //0:供应发布，1：需求发布
            supplyInfo = (SupplyInfoBean) extras.getSerializable("supplyInfoBean");
            demandInfo = (DemandInfoBean) extras.getSerializable("demandInfoBean");
            // The extra alone decides the type only when at least one bean is missing. The blocks
            // below still override it whenever a bean is present.
            if (supplyInfo == null || demandInfo == null) {
                if (supplyOrDemand == 0) {
                    releaseType = 0;
                    // releaseType is set directly next to each check call, so it is correct
                    // whether or not the change listener from setListener is attached yet.
                    mRgSupplyDemand.check(R.id.rb_supply);
                } else if (supplyOrDemand == 1) {
                    releaseType = 1;
                    mRgSupplyDemand.check(R.id.rb_demand);
                }
            }

            if (supplyInfo != null) {
                releaseType = 0;
                mRgSupplyDemand.check(R.id.rb_supply);

                mEtSupplyDemandTitle.setText(supplyInfo.getProvisionTitle());
                // Concatenating with an empty string turns the price into text for the field.
                mEtSupplyDemandPrice.setText("" + supplyInfo.getPrice());
                mEtSupplyDemandContent.setText(supplyInfo.getProvisionContent());
                // The counter counts trimmed text, so content "  ab " shows "2/400".
                mTvSupplyDemandContentNumber.setText(mEtSupplyDemandContent.getText().toString().trim().length() + "/400");
                mEtSupplyDemandContact.setText(supplyInfo.getContacts());
                mEtSupplyDemandContactNumber.setText(supplyInfo.getContactNumber());
                mTvSupplyDemandAddr.setText(supplyInfo.getContactAddr());

                if (!TextUtils.isEmpty(supplyInfo.getProvisionPictures())) {
                    // For example, "a.jpg,b.jpg" gives two entries. addAll copies them into the
                    // mutable pictureUrls, so later removals by index work even though
                    // Arrays.asList is fixed-size.
                    List<String> photoUrls = Arrays.asList(supplyInfo.getProvisionPictures().split(","));
                    pictureUrls.addAll(photoUrls);
                    productAdapter.updateData(pictureUrls, true);
                }
            }

            // If both beans were passed, this block runs last, so the demand values and type 1
            // win.
            if (demandInfo != null) {
                releaseType = 1;
                mRgSupplyDemand.check(R.id.rb_demand);

                mEtSupplyDemandTitle.setText(demandInfo.getConsumeTitle());
                mEtSupplyDemandPrice.setText("" + demandInfo.getPrice());
                mEtSupplyDemandContent.setText(demandInfo.getConsumeContent());
                mTvSupplyDemandContentNumber.setText(mEtSupplyDemandContent.getText().toString().trim().length() + "/400");
                mEtSupplyDemandContact.setText(demandInfo.getContacts());
                mEtSupplyDemandContactNumber.setText(demandInfo.getContactNumber());
                mTvSupplyDemandAddr.setText(demandInfo.getContactAddr());
                if (!TextUtils.isEmpty(demandInfo.getConsumePictures())) {
                    List<String> photoUrls = Arrays.asList(demandInfo.getConsumePictures().split(","));
                    pictureUrls.addAll(photoUrls);
                    productAdapter.updateData(pictureUrls, true);
                }
            }

            // When editing, every radio button is disabled so the listing type cannot change. This
            // keeps the id sent in submitRelease matching the type.
            if (supplyInfo != null || demandInfo != null) {
                for (int i = 0; i < mRgSupplyDemand.getChildCount(); i++) {
                    mRgSupplyDemand.getChildAt(i).setEnabled(false);
                }
            }
        } else {
            mRgSupplyDemand.check(R.id.rb_supply);
        }

    }

    @Override
    protected void setListener() {
        super.setListener();

        // Keeps releaseType in step with manual radio selections. Unknown ids leave it unchanged.
        mRgSupplyDemand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_supply:
                        releaseType = 0;
                        break;
                    case R.id.rb_demand:
                        releaseType = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        productAdapter.setActionListener(new ProductEditAdapter.ProductImageListener() {
            @Override
            public void onAddClick(View view) {
                showPhotoSelectDialog();
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Uses remove(int), so the entry is removed by position and not by value.
                pictureUrls.remove(position);
                productAdapter.updateData(pictureUrls, true);
            }

            @Override
            public void onImageClick(int position) {
                ArrayList<String> photoUrls = new ArrayList<>();
                // Stored entries are server object names, so each one is expanded with
                // NetworkClient.imageUrl before it is previewed.
                for (int i = 0; i < productAdapter.dataList.size(); i++) {
                    photoUrls.add(CommonUtils.getFullUrl(productAdapter.dataList.get(i), NetworkClient.imageUrl));
                }
                CommonUtils.previewImages(activity, photoUrls, position);
            }
        });
        mEtSupplyDemandContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Recomputed on every edit with the same trimmed count used in initData.
                mTvSupplyDemandContentNumber.setText(mEtSupplyDemandContent.getText().toString().trim().length() + "/400");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The generated binding forwards clicks from the address text and the release button here.
     */
    @OnClick({R.id.tv_supply_demand_addr, R.id.btn_release})
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        switch (view.getId()) {
            case R.id.tv_supply_demand_addr:
                showAddressPicker();
                break;
            case R.id.btn_release:
                submitRelease();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. 1001 and 1002 must match the request codes passed
        // to startForResult and openAlbum below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The camera writes to the path saved in AppConstants.currentPhotoPath by
                    // showPhotoSelectDialog before the capture starts.
                    startImageCompress(AppConstants.currentPhotoPath);
                    break;
                case 1002:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        // The album result is a content Uri, so it is resolved to a file path
                        // before compression.
                        startImageCompress(FileProviderUtils.getPathFromUri(this, originalUri));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a region picker. The chosen province, city, district and street names are joined
     * without separators into the address field, and any null level contributes an empty string.
     */
    private void showAddressPicker() {
        BottomDialog dialog = new BottomDialog(activity);
        dialog.show();
        dialog.setListener(new OnResultListener() {
            @Override
            public void onResult(Province province, City city, District district, Street street) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                String provinceStr = province == null ? "" : province.name;
                String cityStr = city == null ? "" : city.name;
                String countyStr = district == null ? "" : district.name;
                String streetStr = street == null ? "" : street.name;
                // For example, picks "A", "B", null and "D" give "ABD".
                mTvSupplyDemandAddr.setText(provinceStr + cityStr + countyStr + streetStr);
            }
        });
        dialog.setOnDialogDismissListener(new BottomDialogView.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 从相册或相机获取图片
     */
    private void showPhotoSelectDialog() {
        // Each of the three actions dismisses the dialog first. Camera and album then start an
        // activity whose result returns through onActivityResult.
        final PhotoSelectDialog photoDialog = new PhotoSelectDialog(R.layout.dialog_photo_select, activity, R.style.BottomDialogSyle);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
        photoDialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();

                File imageFile = ImageFileUtils.createImageFile();
                Uri imageUri;
                // From API level M upward, the capture target is exposed through a content Uri
                // from FileProviderUtils; older levels use a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imageUri = FileProviderUtils.getUriForFile(SupplyDemandReleaseActivity.this.activity, imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
                // Saved in a static so onActivityResult can find the captured file, because the
                // capture intent result does not carry the path.
                AppConstants.currentPhotoPath = imageFile.getAbsolutePath();
                Intent takePictureIntent = ImagePickerUtils.createCaptureIntent(imageUri);
                // Request code 1001 routes the result to the camera case in onActivityResult.
                ImagePickerUtils.startForResult(activity, takePictureIntent, 1001);
            }
        });
        photoDialog.findViewById(R.id.tv_pick_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
                //打开系统相册
                ImagePickerUtils.openAlbum(activity, 1002);
            }
        });
        photoDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
    }

    /**
     * Shared by the camera and album paths. On success the compressed file is uploaded, and only a
     * successful upload adds the photo to the grid.
     */
    private void startImageCompress(String photoPath) {
        // Files of up to 100 KB are kept as they are. Only files passing the filter are compressed,
        // and only a successful compression leads to an upload.
        ImageCompressor.with(this)
                .load(photoPath)
                .ignoreBy(100)
                .setFilter(new ImageFilter() {
                    @Override
                    public boolean accept(String path) {
                        // Rejects empty paths and GIFs, with the extension checked
                        // case-insensitively, so "PIC.GIF" is also rejected.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadPhoto(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                })
                .launch();
    }

    /**
     * Sends the file as the multipart part named "file".
     */
    private void uploadPhoto(File file) {
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);
        String url = "/app/photo/upload";
        networkClient.upload(url, PhotoUploadResponse.class, null, fileMap, true, new NetworkClient.ResultCallback<PhotoUploadResponse>() {
            @Override
            public void onSuccess(Response<PhotoUploadResponse> response, PhotoUploadResponse photoUploadResponse) {
                // The photo is added only when both the response code is HTTP_OK and the upload
                // status is 0. Otherwise a toast shows the failure and pictureUrls is left
                // unchanged.
                if (photoUploadResponse.getCode() == AppConstants.HTTP_OK) {
                    PhotoUploadBean data = photoUploadResponse.getData();
                    if (data.getUploadStatus() == 0) {
                        // Only the server object name is stored; onImageClick builds the full URL
                        // when previewing.
                        pictureUrls.add(data.getObjectName());
                        productAdapter.updateData(pictureUrls, true);
                    } else {
                        ToastUtils.show(activity, "图片上传失败");
                    }
                } else {
                    ToastUtils.show(activity, photoUploadResponse.getMessage());
                }
            }

            @Override
            public void onError(Response<PhotoUploadResponse> response, ZSLOperationCode operationCode) {
                ToastUtils.show(activity, operationCode.getReason());
            }
        });
    }

    /**
     * Reads and trims all fields, then checks them in a fixed order; only the first failed check
     * shows a toast and nothing is sent. The contact name is not checked, and the contact number
     * is optional but must pass the mobile-number check when given.
     */
    private void submitRelease() {
        String supplyDemandTitle = mEtSupplyDemandTitle.getText().toString().trim();
        String price = mEtSupplyDemandPrice.getText().toString().trim();
        String content = mEtSupplyDemandContent.getText().toString().trim();
        String contact = mEtSupplyDemandContact.getText().toString().trim();
        String contactNumber = mEtSupplyDemandContactNumber.getText().toString().trim();
        String contactAddr = mTvSupplyDemandAddr.getText().toString().trim();

        if (TextUtils.isEmpty(supplyDemandTitle)) {
            ToastUtils.show(activity, "请输入信息标题");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtils.show(activity, "请输入价格");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.show(activity, "请输入介绍内容");
        } else if (!TextUtils.isEmpty(contactNumber) && !CommonUtils.isMobileNumber(contactNumber)) {//判断是否正确的手机号
            ToastUtils.show(SupplyDemandReleaseActivity.this, getString(R.string.input_correct_phone_tips));
        } else if (TextUtils.isEmpty(contactAddr)) {
            ToastUtils.show(activity, "请输入所在地址");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", releaseType);
            map.put("title", supplyDemandTitle);
            // Price is sent as the trimmed text, not parsed into a number.
            map.put("price", price);
            map.put("content", content);
            map.put("contacts", contact);
            map.put("contactNumber", contactNumber);
            map.put("contactAddr", contactAddr);

            String photoUrlStr = "";
            if (pictureUrls.size() > 0) {
                for (String photoUrl : pictureUrls) {
                    photoUrlStr += photoUrl + ",";
                }
                // Drops the trailing comma, so ["a","b"] becomes "a,b". With no photos the value
                // stays an empty string.
                photoUrlStr = photoUrlStr.substring(0, photoUrlStr.length() - 1);
            }
            map.put("pictures", photoUrlStr);

            // The id is added only when the loaded bean matches the current type; without it the
            // post creates a new listing.
            if (releaseType == 0) {
                if (supplyInfo != null) {
                    map.put("id", "" + supplyInfo.getId());
                }
            } else if (releaseType == 1) {
                if (demandInfo != null) {
                    map.put("id", "" + demandInfo.getId());
                }
            }

            String url = "/app/supplyDemand/supplyDemandRelease";
            networkClient.post(url, BaseResponse.class, map, new NetworkClient.ResultCallback<BaseResponse>() {
                @Override
                public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                    // The server message is shown whether or not the code is HTTP_OK.
                    ToastUtils.show(activity, baseResponse.getMessage());
                    if (baseResponse.getCode() == AppConstants.HTTP_OK) {
                        // Tells listing screens listening on this key to reload before this screen
                        // closes.
                        LiveEventBus.get("key_refresh_supply_demand_info").post("refreshSupplyDemandList");
                        SupplyDemandReleaseActivity.this.finish();
                    }
                }

                @Override
                public void onError(Response<BaseResponse> response, ZSLOperationCode operationCode) {
                    ToastUtils.show(activity, operationCode.getReason());
                }
            });
        }
    }
}

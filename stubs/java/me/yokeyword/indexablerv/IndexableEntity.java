// Stand-in for the indexable list library: an item listed under the first letter of its name's pinyin.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    /** The name the item is indexed and sorted by. */
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Receives the pinyin of the name, as the list worked it out. */
    void setFieldPinyinIndexBy(String pinyin);
}

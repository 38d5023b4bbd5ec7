/*
 * Holds the result of recognising one message: category, subcategory, title, subtitle field, a
 * code, the extracted fields by name, per-name counts and values indexed by integer position. It
 * is a plain holder with setters and getters. The getters return the stored map references
 * themselves, so a caller that changes a returned map changes this object. It implements
 * Serializable, so every field it holds must itself be serializable for serialization to work.
 */
package unnamed;

import java.io.Serializable;
import java.util.TreeMap;

public class Recognition implements Serializable {

    private String category;

    private String subCategory;
    private String title;
    private RecognizedField subTitle;
    private String code;
    /**
     * Extracted fields keyed by field name; SmsParser subclasses read the code through getCode,
     * e.g. 电费账单.
     */
    private java.util.Map<String, RecognizedField> results;
    private java.util.Map<String, Integer> counts;
    /**
     * A TreeMap, so iteration yields values in ascending integer-key order.
     */
    private TreeMap<Integer, String> indexedValues;

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public java.util.Map<String, RecognizedField> getResults() {
        return results;
    }

    public void setResults(java.util.Map<String, RecognizedField> results) {
        this.results = results;
    }

    public RecognizedField getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(RecognizedField subTitle) {
        this.subTitle = subTitle;
    }

    public TreeMap<Integer, String> getIndexedValues() {
        return indexedValues;
    }

    public void setIndexedValues(TreeMap<Integer, String> indexedValues) {
        this.indexedValues = indexedValues;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.Map<String, Integer> getCounts() {
        return counts;
    }

    public void setCounts(java.util.Map<String, Integer> counts) {
        this.counts = counts;
    }

    /**
     * The output leaves out counts and indexedValues.
     */
    @Override
    public String toString() {
        return "Recognition{" +
                "category='" + category + '\'' +
                ", subCategory='" + subCategory + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", code='" + code + '\'' +
                ", result=" + results +
                '}';
    }
}

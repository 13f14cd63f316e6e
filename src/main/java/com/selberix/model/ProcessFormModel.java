/*
 * Plain holder for one form field's settings: its ids and names, type and data type, two flags,
 * two numeric limits, prompt text and position, a value range and an option id. isrequired and
 * isvalidate are strings rather than booleans, so callers compare them as text. optionid is an
 * int, while SchoolHttpApiInterface.getOptionItem takes its option id as a String, so it has to be
 * converted before that call.
 */
package com.selberix.model;

public class ProcessFormModel {

    private String dataType;
    /**
     * An int that stays 0 when the source gives no value, and this class cannot tell that apart
     * from an explicit zero.
     */
    private int decimaldigits;
    private String fieldName;
    private String fieldid;
    private String isrequired;
    private String isvalidate;
    /**
     * Also an int defaulting to 0; nothing here enforces this limit on input.
     */
    private int maxcharnum;
    private String name;
    private int optionid;
    private String prompt;
    private String promptpos;
    private String type;
    /**
     * Kept as one raw string; nothing here parses or checks it.
     */
    private String valuerang;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getDecimaldigits() {
        return decimaldigits;
    }

    public void setDecimaldigits(int decimaldigits) {
        this.decimaldigits = decimaldigits;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldid() {
        return fieldid;
    }

    public void setFieldid(String fieldid) {
        this.fieldid = fieldid;
    }

    public String getIsrequired() {
        return isrequired;
    }

    public void setIsrequired(String isrequired) {
        this.isrequired = isrequired;
    }

    public String getIsvalidate() {
        return isvalidate;
    }

    public void setIsvalidate(String isvalidate) {
        this.isvalidate = isvalidate;
    }

    public int getMaxcharnum() {
        return maxcharnum;
    }

    public void setMaxcharnum(int maxcharnum) {
        this.maxcharnum = maxcharnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOptionid() {
        return optionid;
    }

    public void setOptionid(int optionid) {
        this.optionid = optionid;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPromptpos() {
        return promptpos;
    }

    public void setPromptpos(String promptpos) {
        this.promptpos = promptpos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValuerang() {
        return valuerang;
    }

    public void setValuerang(String valuerang) {
        this.valuerang = valuerang;
    }
}

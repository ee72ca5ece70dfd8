/*
 * Holds one listing item in private fields behind getters and setters. It is filled by one of two
 * constructors or by setters after the empty one. The two constructors set different fields, so
 * what a caller reads depends on which one built the object. Neither constructor sets category_id
 * or add_time; only their setters change them.
 */
package com.sollero.xinliankang.entity;

public class HelpModel {

    private int id;
    private int district_id;
    private int category_id;
    private String title;
    private String zhaiyao;
    private String link_url;
    private String img_url;
    private String district_name; // 楼盘地址
    private String house_money;//楼盘价格
    private String market_price; // 市场价格
    private String add_time;

    /**
     * Leaves every field at its default, 0 or null, for callers that fill the object through
     * setters.
     */
    public HelpModel() {
    }

    /**
     * Leaves district_id, category_id, district_name, house_money, market_price and add_time at 0
     * or null.
     */
    public HelpModel(int id,String title,String zhaiyao,String link_url,String img_url){
        this.id=id;
        this.title=title;
        this.zhaiyao=zhaiyao;
        this.link_url=link_url;
        this.img_url=img_url;
    }
    /**
     * Sets the district and price fields instead of text and link, so zhaiyao, link_url,
     * category_id and add_time stay at 0 or null.
     */
    public HelpModel(int _id, int district_id, String _title, String img_url,
                     String district_name, String house_money, String market_price) {
        this.id = _id;
        this.district_id=district_id;
        this.title = _title;
        this.img_url = img_url;
        this.district_name = district_name;
        this.house_money = house_money;
        this.market_price = market_price;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getHouse_money() {
        return house_money;
    }

    public void setHouse_money(String house_money) {
        this.house_money = house_money;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int _id) {
        this.id = _id;
    }

    /**
     * From here the accessor names drop the underscore and use camel case (getCategoryId reads
     * category_id). The district and price accessors above keep underscores, so each field must be
     * called by its own spelling.
     */
    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int _category_id) {
        this.category_id = _category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String _title) {
        this.title = _title;
    }


    /**
     * Returns null unless the five-argument constructor or the setter supplied a value.
     */
    public String getZhaiyao(){
        return zhaiyao;
    }
    public void setZhaiyao(String _zhaiyao){
        this.zhaiyao=_zhaiyao;
    }
    public String getLinkUrl() {
        return link_url;
    }

    public void setLinkUrl(String _link_url) {
        this.link_url = _link_url;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String _img_url) {
        this.img_url = _img_url;
    }

    /**
     * Returns null on objects built by either constructor until setAddTime is called.
     */
    public String getAddTime() {
        return add_time;
    }

    public void setAddTime(String _add_time) {
        this.add_time = _add_time;
    }
}

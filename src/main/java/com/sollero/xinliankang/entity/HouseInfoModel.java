/*
 * Holds the full detail of one house listing in private fields. These cover the posting user, the
 * category, the location from province down to address and coordinates, prices, sales contacts,
 * several free-text fields, and five separate lists of HouseAlbums. The object is filled in one
 * step by the 44-argument constructor, which sets every field, or field by field through setters
 * after the empty constructor. No method validates or derives anything: each getter returns the
 * stored value and each setter overwrites it.
 */
package com.sollero.xinliankang.entity;

import java.util.List;

public class HouseInfoModel {

    /**
     * The user_ fields are stored flat on the listing rather than in a nested user object; the
     * constructor fills them from its first five parameters and from mobile.
     */
    private int id;
    private int user_id;
    private String user_easemob_id;
    private String user_nick_name;
    private String user_avatar;
    private String user_mobile;

    /**
     * Stored as a plain int with no range checked here.
     */
    private int period;
    private int category_id;
    private String category_name;
    private String title;
    private String img_url;
    private int province_id;
    private String province_name;
    private int city_id;
    private String city_name;
    private int district_id;
    private String district_name;
    private String address;
    /**
     * lat and lng are Strings, so any numeric use needs parsing by the caller, and an unset value
     * is null rather than 0.
     */
    private String lat;
    private String lng;
    /**
     * Kept as Strings with no date format enforced, so whatever text the source supplies is stored
     * as is.
     */
    private String open_time;
    private String check_time;

    /**
     * house_money and discount are Strings while market_price and other_price are ints. The int
     * prices default to 0 when unset and cannot hold a blank or a fraction.
     */
    private String house_money;
    private int market_price;
    private int other_price;
    private String discount;
    private String info_area;
    private String info_fees;
    private String sales_address;
    private String sales_tel;

    /**
     * These free-text fields accept any String, including null, and are passed through unchanged
     * by their accessors.
     */
    private String house_developers;
    private String house_intro;
    private String house_peitao;
    private String house_jiaotong;
    private String house_zhuangxiu;
    private String house_louceng;
    private String house_chewei;
    private String house_other;
    private String intro;

    /**
     * Holds HouseAlbums entries like the four lists below. An entry's group is known only from
     * which list holds it, because HouseAlbums has no field marking its group.
     */
    private List<HouseAlbums> house_albums;

    private List<HouseAlbums> house_albums_huxing;
    private List<HouseAlbums> house_albums_jiaotong;
    private List<HouseAlbums> house_albums_shijing;
    private List<HouseAlbums> house_albums_yangban;

    /**
     * Arguments are positional and many share a type, so swapping two String or int arguments
     * still compiles. The order follows the field declarations, with mobile landing in user_mobile
     * and title in the field read by getName. The five lists are stored as the same references
     * passed in, so later changes to those lists show through this object.
     */
    public HouseInfoModel(int id, int user_id, String user_easemob_id, String user_nick_name, String user_avatar,
                          String mobile, int period, int category_id, String category_name, String title,
                          String img_url, int province_id, String province_name, int city_id, String city_name,
                          int district_id, String district_name, String address, String lat, String lng,
                          String open_time, String check_time, String house_money, int market_price, int other_price,
                          String discount, String info_area, String info_fees, String sales_address,
                          String sales_tel, String house_developers, String house_intro,
                          String house_peitao, String house_jiaotong, String house_zhuangxiu, String house_louceng,
                          String house_chewei, String house_other, String intro,
                          List<HouseAlbums> house_albums, List<HouseAlbums> house_albums_huxing,
                          List<HouseAlbums> house_albums_jiaotong, List<HouseAlbums> house_albums_shijing,
                          List<HouseAlbums> house_albums_yangban) {

        this.id = id;
        this.user_id = user_id;
        this.user_easemob_id = user_easemob_id;
        this.user_nick_name = user_nick_name;
        this.user_avatar = user_avatar;
        this.user_mobile = mobile;
        this.period = period;
        this.category_id = category_id;
        this.category_name = category_name;
        this.title = title;
        this.img_url = img_url;
        this.province_id = province_id;
        this.province_name = province_name;
        this.city_id = city_id;
        this.city_name = city_name;
        this.district_id = district_id;
        this.district_name = district_name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.open_time = open_time;
        this.check_time = check_time;
        this.house_money = house_money;
        this.market_price = market_price;
        this.other_price = other_price;
        this.discount = discount;
        this.info_area = info_area;
        this.info_fees = info_fees;
        this.sales_address = sales_address;
        this.sales_tel = sales_tel;
        this.house_developers = house_developers;
        this.house_intro = house_intro;
        this.house_peitao = house_peitao;
        this.house_jiaotong = house_jiaotong;
        this.house_zhuangxiu = house_zhuangxiu;
        this.house_louceng = house_louceng;
        this.house_chewei = house_chewei;
        this.house_other = house_other;
        this.intro = intro;
        this.house_albums=house_albums;
        this.house_albums_huxing = house_albums_huxing;
        this.house_albums_jiaotong = house_albums_jiaotong;
        this.house_albums_shijing = house_albums_shijing;
        this.house_albums_yangban = house_albums_yangban;

    }
    /**
     * Leaves ints at 0 and Strings and all five album lists at null until their setters are
     * called.
     */
    public HouseInfoModel() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return user_id;
    }

    /**
     * Accessors use camel case while fields use underscores: setUserId writes user_id.
     */
    public void setUserId(int _user_id) {
        this.user_id = _user_id;
    }

    public String getUserEasemobId() {
        return user_easemob_id;
    }

    public void setUserEasemobId(String _user_easemob_id) {
        this.user_easemob_id = _user_easemob_id;
    }

    public String getUserNickName() {
        return user_nick_name;
    }

    public void setUserNickName(String _user_nick_name) {
        this.user_nick_name = _user_nick_name;
    }

    public String getUserAvatar() {
        return user_avatar;
    }

    public void setUserAvatar(String _user_avatar) {
        this.user_avatar = _user_avatar;
    }

    public String getUserMobile() {
        return user_mobile;
    }

    /**
     * Writes user_mobile, the same field the constructor fills from its mobile parameter.
     */
    public void setUserMobile(String _user_mobile) {
        this.user_mobile = _user_mobile;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
    }

    public String getCategoryName() {
        return category_name;
    }

    public void setCategoryName(String category_name) {
        this.category_name = category_name;
    }

    /**
     * Reads title under the name getName. There is no getTitle, so code that needs the title must
     * use this pair.
     */
    public String getName() {
        return title;
    }

    /**
     * Overwrites title, the same field the constructor fills from its title parameter.
     */
    public void setName(String name) {
        this.title = name;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
    }

    public int getProvinceId() {
        return province_id;
    }

    public void setProvinceId(int province_id) {
        this.province_id = province_id;
    }

    public String getProvinceName() {
        return province_name;
    }

    public void setProvinceName(String province_name) {
        this.province_name = province_name;
    }

    public int getCityId() {
        return city_id;
    }

    public void setCityId(int city_id) {
        this.city_id = city_id;
    }

    public String getCityName() {
        return city_name;
    }

    public void setCityName(String city_name) {
        this.city_name = city_name;
    }

    public int getDistrictId() {
        return district_id;
    }

    public void setDistrictId(int district_id) {
        this.district_id = district_id;
    }

    public String getDistrictName() {
        return district_name;
    }

    public void setDistrictName(String district_name) {
        this.district_name = district_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the coordinate text unchanged, or null if never set; no parsing happens here.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getOpenTime() {
        return open_time;
    }

    public void setOpenTime(String open_time) {
        this.open_time = open_time;
    }

    public String getCheckTime() {
        return check_time;
    }

    public void setCheckTime(String check_time) {
        this.check_time = check_time;
    }

    /**
     * Returns the price as stored text, possibly null; it is not converted to a number here,
     * unlike market_price, which is an int.
     */
    public String getHouseMoney() {
        return house_money;
    }

    public void setHouseMoney(String house_money) {
        this.house_money = house_money;
    }

    /**
     * Returns 0 both for an unset price and for a price of zero, since the field is a primitive
     * int.
     */
    public int getMarketPrice() {
        return market_price;
    }

    public void setMarketPrice(int market_price) {
        this.market_price = market_price;
    }

    public int getOtherPrice() {
        return other_price;
    }

    public void setOtherPrice(int other_price) {
        this.other_price = other_price;
    }

    /**
     * Returns discount as text in whatever form the source gave it.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getInfoArea() {
        return info_area;
    }

    public void setInfoArea(String info_area) {
        this.info_area = info_area;
    }

    public String getInfoFees() {
        return info_fees;
    }

    public void setInfoFees(String info_fees) {
        this.info_fees = info_fees;
    }

    public String getSalesAddress() {
        return sales_address;
    }

    public void setSalesAddress(String sales_address) {
        this.sales_address = sales_address;
    }

    public String getSalesTel() {
        return sales_tel;
    }

    public void setSalesTel(String sales_tel) {
        this.sales_tel = sales_tel;
    }

    public String getHouseDevelopers() {
        return house_developers;
    }

    public void setHouseDevelopers(String house_developers) {
        this.house_developers = house_developers;
    }

    public String getHouseIntro() {
        return house_intro;
    }

    public void setHouseIntro(String house_intro) {
        this.house_intro = house_intro;
    }

    public String getHousePeitao() {
        return house_peitao;
    }

    public void setHousePeitao(String house_peitao) {
        this.house_peitao = house_peitao;
    }

    public String getHouseJiaotong() {
        return house_jiaotong;
    }

    public void setHouseJiaotong(String house_jiaotong) {
        this.house_jiaotong = house_jiaotong;
    }

    public String getHouseZhuangxiu() {
        return house_zhuangxiu;
    }

    public void setHouseZhuangxiu(String house_zhuangxiu) {
        this.house_zhuangxiu = house_zhuangxiu;
    }

    public String getHouseLouceng() {
        return house_louceng;
    }

    public void setHouseLouceng(String house_louceng) {
        this.house_louceng = house_louceng;
    }

    public String getHouseChewei() {
        return house_chewei;
    }

    public void setHouseChewei(String house_chewei) {
        this.house_chewei = house_chewei;
    }

    public String getHouseOther() {
        return house_other;
    }

    public void setHouseOther(String house_other) {
        this.house_other = house_other;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String _intro) {
        this.intro = _intro;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object's contents.
     * Returns null if the list was never set.
     */
    public List<HouseAlbums> getHouseAlbums(){
        return house_albums;
    }

    /**
     * Replaces the reference; the previous list is neither cleared nor merged, and passing null
     * leaves the field null.
     */
    public void setHouseAlbums(List<HouseAlbums> house_albums){
        this.house_albums = house_albums;
    }

    /**
     * The four grouped lists behave like house_albums: getters hand back the stored reference and
     * setters swap it.
     */
    public List<HouseAlbums> getHouseAlbumsHuxing() {
        return house_albums_huxing;
    }

    public void setHouseAlbumsHuxing(List<HouseAlbums> house_albums_huxing) {
        this.house_albums_huxing = house_albums_huxing;
    }

    public List<HouseAlbums> getHouseAlbumsJiaotong() {
        return house_albums_jiaotong;
    }

    public void setHouseAlbumsJiaotong(List<HouseAlbums> house_albums_jiaotong) {
        this.house_albums_jiaotong = house_albums_jiaotong;
    }

    public List<HouseAlbums> getHouseAlbumsShijing() {
        return house_albums_shijing;
    }

    public void setHouseAlbumsShijing(List<HouseAlbums> house_albums_shijing) {
        this.house_albums_shijing = house_albums_shijing;
    }

    public List<HouseAlbums> getHouseAlbumsYangban() {
        return house_albums_yangban;
    }

    public void setHouseAlbumsYangban(List<HouseAlbums> house_albums_yangban) {
        this.house_albums_yangban = house_albums_yangban;
    }
}

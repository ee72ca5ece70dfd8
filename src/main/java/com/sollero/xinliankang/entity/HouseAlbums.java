/*
 * Holds one image entry of a house listing: big and small image paths, a remark, and the
 * article_id it belongs to. It has no no-argument constructor, so every instance starts from the
 * five-argument one. Its setters can then replace any field.
 */
package com.sollero.xinliankang.entity;

public class HouseAlbums {

    private int id;
    private int article_id;
    private String big_img;
    private String small_img;
    private String remark;

    /**
     * Maps arguments by position: albums_id goes to id, and the albums_ prefix is dropped for the
     * image and remark fields.
     */
    public HouseAlbums(int albums_id, int article_id, String albums_big_img, String albums_small_img,
                       String albums_remark) {
        this.id = albums_id;
        this.article_id = article_id;
        this.big_img=albums_big_img;
        this.small_img = albums_small_img;
        this.remark = albums_remark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArticleId() {
        return article_id;
    }

    public void setArticleId(int article_id) {
        this.article_id = article_id;
    }

    public String getBigImg() {
        return big_img;
    }

    public void setBigImg(String big_img) {
        this.big_img = big_img;
    }

    public String getSmallImg() {
        return small_img;
    }

    public void setSmallImg(String small_img) {
        this.small_img = small_img;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}

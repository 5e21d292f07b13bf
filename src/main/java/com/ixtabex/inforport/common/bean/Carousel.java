/*
 * Holds one carousel picture's id, thumbnail address and full picture address as plain strings,
 * with a getter and setter for each. toString prints all three fields.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 首页轮播图片Bean
 */
public class Carousel {

    private String carId;    //轮播图片id
    private String thumbUrl;//缩略图地址
    private String carUrl;    //图片地址

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    @Override
    public String toString() {
        return "Carousel [carId=" + carId + ", thumbUrl=" + thumbUrl + ", carUrl=" + carUrl + "]";
    }

}

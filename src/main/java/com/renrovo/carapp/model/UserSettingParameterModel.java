/*
 * Carries a user's setting values as a request parameter object built on the empty parameter base
 * class. Each of the fourteen fields has a plain getter and setter with no checks and no defaults,
 * so a field stays null until its setter is called.
 */
package com.renrovo.carapp.model;

import com.renrovo.carapp.model.base.BaseParameterModel;

/**
 * 用户设置Model
 */
public class UserSettingParameterModel extends BaseParameterModel{

    /**
     * id : 0
     * uid : 0     当前用户id
     * hide : 0
     * userSwitch : 0
     * following : 0
     * gender : 0     用户性别
     * minAge : 0    最小年龄
     * maxAge : 0    最大年龄
     * carBrandId : 0    品牌id
     * feedSwitch : 0
     * feedTypeIds : String  动态id 数组
     * showEmoji : 0   0 : 否 1  : 是         是否显示表情
     * showVoice : 0   0 : 否 1  : 是         是否显示语音
     * showGroup : 0   0 : 否 1  : 是         是否显示群组
     */

    private Integer id; //id
    private Integer uid;
    private Integer hide;
    private Integer userSwitch;
    private Integer following;
    private Integer gender;
    /**
     * minAge and maxAge bound an age range together; nothing here keeps minAge at or below maxAge,
     * so that order rests with the caller.
     */
    private Integer minAge;
    private Integer maxAge;
    private Integer carBrandId;
    private Integer feedSwitch;
    /**
     * Unlike the other fields this is a String: the id array named in the field notes travels as
     * one string, and this class neither splits nor checks it.
     */
    private String feedTypeIds;
    /**
     * showEmoji, showVoice and showGroup take 0 for no and 1 for yes; any other number is stored
     * as given.
     */
    private Integer showEmoji;
    private Integer showVoice;
    private Integer showGroup;

    /**
     * Each getter returns the boxed value, so an unset field comes back as null, and unboxing it
     * to int would throw NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getHide() {
        return hide;
    }

    public void setHide(Integer hide) {
        this.hide = hide;
    }

    public Integer getUserSwitch() {
        return userSwitch;
    }

    public void setUserSwitch(Integer userSwitch) {
        this.userSwitch = userSwitch;
    }

    public Integer getFollowing() {
        return following;
    }

    public void setFollowing(Integer following) {
        this.following = following;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public Integer getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(Integer carBrandId) {
        this.carBrandId = carBrandId;
    }

    public Integer getFeedSwitch() {
        return feedSwitch;
    }

    public void setFeedSwitch(Integer feedSwitch) {
        this.feedSwitch = feedSwitch;
    }

    public String getFeedTypeIds() {
        return feedTypeIds;
    }

    public void setFeedTypeIds(String feedTypeIds) {
        this.feedTypeIds = feedTypeIds;
    }

    public Integer getShowEmoji() {
        return showEmoji;
    }

    public void setShowEmoji(Integer showEmoji) {
        this.showEmoji = showEmoji;
    }

    public Integer getShowVoice() {
        return showVoice;
    }

    public void setShowVoice(Integer showVoice) {
        this.showVoice = showVoice;
    }

    public Integer getShowGroup() {
        return showGroup;
    }

    public void setShowGroup(Integer showGroup) {
        this.showGroup = showGroup;
    }
}

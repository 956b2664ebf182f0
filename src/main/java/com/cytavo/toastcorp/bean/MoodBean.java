/*
 * Holds the emoticon catalogue as a list of MoodData, each pairing one Category (id, name, cover
 * image) with the Mood entries in it. A reader walks data, then each group's category and moods.
 * The outer bean and all three nested classes are Serializable, so the whole tree serializes
 * together.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 表情列表：按分类分组
 */
public class MoodBean extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until set; each element is one category group with its emoticons.
     */
    private List<MoodData> data;

    public List<MoodData> getData() {
        return data;
    }

    /**
     * 一个分类及其表情
     */
    public static class MoodData implements Serializable {

        /**
         * MoodData must stay Serializable because MoodBean holds it in data; a non-serializable
         * element would make serializing MoodBean throw NotSerializableException.
         */
        private static final long serialVersionUID = 1L;

        public Category category;

        private List<Mood> moods;

        public Category getCategory() {
            return category;
        }

        public List<Mood> getMoods() {
            return moods;
        }
    }

    /**
     * 表情分类
     */
    public static class Category implements Serializable {

        /**
         * Category is reached through MoodData.category, so it must stay Serializable for the same
         * reason.
         */
        private static final long serialVersionUID = 1L;

        private int id;

        private String name;

        /** 分类封面图地址 */
        private String cover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }

    /**
     * 一个表情
     */
    public static class Mood implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;

        private String name;

        /** 表情图片(gif)地址 */
        private String picUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * This GIF address is the same kind of value PrivateLetterBean.content holds for an
         * emoticon message.
         */
        public String getPicUrl() {
            return picUrl;
        }
    }
}

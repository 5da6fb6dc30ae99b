/*
 * Holds a gift list result: a count, one GameBean for the game, and a list of GiftlistBean
 * entries. All three are set and read independently.
 */
package com.sdk.aiqu.domain;

import java.util.List;

public class GiftData {

    /**
     * Stored separately from giftlist, so nothing ties it to giftlist.size(). The two can disagree
     * if a caller sets only one of them.
     */
    private int count;
    /**
     * Null until setGame is called.
     */
    private GameBean game;
    /**
     * Null until setGiftlist is called, so callers that iterate over it need a null check.
     */
    private List<GiftlistBean> giftlist;

    public int getCount() {
        return count;
    }

    public GameBean getGame() {
        return game;
    }

    public List<GiftlistBean> getGiftlist() {
        return giftlist;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public void setGiftlist(List<GiftlistBean> giftlist) {
        this.giftlist = giftlist;
    }

    /**
     * Game summary with five String fields and plain accessors.
     */
    public static class GameBean {
        private String pic1;
        private String addtime;
        private String id;
        private String gamename;
        private String type;

        public String getAddtime() {
            return addtime;
        }

        public String getGamename() {
            return gamename;
        }

        public String getId() {
            return id;
        }

        public String getPic1() {
            return pic1;
        }

        public String getType() {
            return type;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One gift entry with thirteen String fields and plain accessors. Every field is null until
     * its setter runs.
     */
    public static class GiftlistBean {
        private String id;
        private String name;
        private String start_time;
        private String end_time;
        /**
         * remain_num and card_num are Strings, so counts must be parsed before any arithmetic.
         */
        private String remain_num;
        private String card_num;
        private String gid;
        private String card_id;
        private String card_image;
        private String card_info;
        private String excerpt;
        private String card_context;
        /**
         * is_lq is kept as text; nothing here restricts its values.
         */
        private String is_lq;

        public String getCard_context() {
            return card_context;
        }

        public String getCard_id() {
            return card_id;
        }

        public String getCard_image() {
            return card_image;
        }

        public String getCard_info() {
            return card_info;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getGid() {
            return gid;
        }

        public String getId() {
            return id;
        }

        public String getIs_lq() {
            return is_lq;
        }

        public String getName() {
            return name;
        }

        public String getRemain_num() {
            return remain_num;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setCard_context(String card_context) {
            this.card_context = card_context;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public void setCard_image(String card_image) {
            this.card_image = card_image;
        }

        public void setCard_info(String card_info) {
            this.card_info = card_info;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_lq(String is_lq) {
            this.is_lq = is_lq;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemain_num(String remain_num) {
            this.remain_num = remain_num;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }


    }
}

package com.sdk.aiqu.domain;

import java.util.List;

public class GiftData {

    private int count;
    private GiftData$GameBean game;
    private List giftlist;

    public int getCount() {
        return count;
    }

    public GiftData$GameBean getGame() {
        return game;
    }

    public List getGiftlist() {
        return giftlist;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGame(GiftData$GameBean game) {
        this.game = game;
    }

    public void setGiftlist(List giftlist) {
        this.giftlist = giftlist;
    }


}

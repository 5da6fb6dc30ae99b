/*
 * Joins a category name and its DeductionInfo items into one flat sequence, with the name at
 * position 0 and the items after it, so getItemCount and getItem can walk the header and the rows
 * together.
 */
package com.sdk.aiqu.domain;

import java.util.ArrayList;
import java.util.List;

public class DeductionCategroyBean {
  private String mCategoryName;
  private List<DeductionInfo> mCategoryItem = new ArrayList<>();

  /**
   * Index 0 returns the name and index i returns item i-1. For example, with two items, index 2
   * returns the second item.
   */
  public Object getItem(int index) {
    return index == 0 ? mCategoryName : mCategoryItem.get(index - 1);
  }

  public int getItemCount() {
    return mCategoryItem.size()+1;
  }

  public List<DeductionInfo> getmCategoryItem() {
    return mCategoryItem;
  }

  public void setmCategoryItem(List<DeductionInfo> mCategoryItem) {
    this.mCategoryItem = mCategoryItem;
  }

  public String getmCategoryName() {
    return mCategoryName;
  }

  public void setmCategoryName(String mCategoryName) {
    this.mCategoryName = mCategoryName;
  }

}

/*
 * Supplies the search text and receives the full and the filtered ComparisonBean lists.
 */
package com.brisano.en.model;

import com.brisano.en.bean.ComparisonBean;

import java.util.List;

public interface IAddressBookView {
	void addressBookListCallBack(List<ComparisonBean> list);
	void searchCallBack(List<ComparisonBean> list);
	String getSearchContent();
}

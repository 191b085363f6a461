package com.zenrivo.easysquare.usecases.service.column;

import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.usecases.service.ItemModel;

import java.util.ArrayList;

/**
 * Model for one column of service items
 */
public class ColumnModel implements ItemModel {

	public static final int TYPE = 1;
	/**
	 * These flags only affect margins: ColumnRenderer gives the first column a start margin and
	 * the last column an end margin.
	 */
	public boolean isFirstColumn;
	public boolean isLastColumn;

	private ArrayList<ServiceItem> items = new ArrayList<>();

	public ColumnModel(boolean isFirstColumn, boolean isLastColumn) {
		this.isFirstColumn = isFirstColumn;
		this.isLastColumn = isLastColumn;
	}

	public ArrayList<ServiceItem> getItems() {
		return items;
	}

	/**
	 * Get index of item in the current list
	 * @param serviceID item id to search for
	 * @return an index or zero
	 */
	public int getIndexInColumn(String serviceID) {
		if(items != null){
			for (ServiceItem item : items){
				if(item.getServiceId() != null && item.getServiceId().equals(serviceID)){
					return items.indexOf(item);
				}
			}
		}
		// Zero is returned both when the id is missing and when items is null, so it cannot be
		// told apart from a match at index 0.
		return 0;
	}

	/**
	 * Set or update item list data
	 * @param items list of items
	 */
	public void setItems(ArrayList<ServiceItem> items) {
		// Keeps the caller's list itself, so later changes to that list show up in this column. A
		// null list makes getIndexInColumn return 0.
		this.items = items;
	}

	@Override
	public int getType() {
		return TYPE;
	}
}

/*
 * Renders one column of the staggered service screen as a nested vertical RecyclerView.
 * createViewHolder inflates the column layout into a ColumnHolder, and bindView gives that inner
 * list a fresh adapter over the ColumnModel's items. That adapter picks a view type per item
 * (tiles widget, other widget or service tile) and hands each item to the matching renderer. The
 * service-item renderer and both click listeners come from the caller, while the two widget
 * renderers are created here. After attaching the adapter, bindView sets the layout manager and
 * the outer margins from the model's first and last flags.
 */
package com.zenrivo.easysquare.usecases.service.column;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.usecases.service.StaggeredServiceViewRenderer;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.usecases.service.item.ServiceItemHolder;
import com.zenrivo.easysquare.usecases.service.item.ServiceItemViewRenderer;
import com.zenrivo.easysquare.usecases.service.widget.WidgetHolder;
import com.zenrivo.easysquare.usecases.service.widget.WidgetTilesHolder;
import com.zenrivo.easysquare.usecases.service.widget.WidgetTilesViewRenderer;
import com.zenrivo.easysquare.usecases.service.widget.WidgetViewRenderer;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.Utils;

public class ColumnRenderer extends StaggeredServiceViewRenderer<ColumnModel, ColumnHolder> {

	private final ServiceItemViewRenderer serviceItemViewRenderer;

	private final OnClickListener serviceItemClickListener;
	private final OnClickListener widgetListener;
	private final WidgetViewRenderer widgetViewRenderer;
	private final WidgetTilesViewRenderer widgetTilesViewRenderer;
	private final Context mContext;

	/**
	 * Constructor
	 * @param type int type
	 * @param context StaggeredServicesActivity
	 * @param serviceItemClickListener OnClickListener
	 * @param widgetListener OnClickListener
	 * @param serviceItemViewRenderer ServiceItemViewRenderer
	 */
	public ColumnRenderer(int type, StaggeredServicesActivity context,
			OnClickListener serviceItemClickListener, OnClickListener widgetListener, ServiceItemViewRenderer serviceItemViewRenderer) {
		super(type, context);
		this.serviceItemClickListener = serviceItemClickListener;
		this.serviceItemViewRenderer = serviceItemViewRenderer;
		// Both widget renderers are built once per ColumnRenderer with the activity as context, so
		// every column bound by this instance shares them.
		this.widgetViewRenderer = new WidgetViewRenderer(context);
		this.widgetTilesViewRenderer = new WidgetTilesViewRenderer(context);
		this.widgetListener = widgetListener;
		mContext = context;
	}

	/**
	 * Get inner view type
	 * @return int type
	 */
	@Override
	public int getType() {
		return type;
	}

	/**
	 * Bind - ServiceColumn (RecyclerView)
	 * @param model ColumnModel
	 * @param holder ColumnHolder
	 */
	@Override
	public void bindView(ColumnModel model, ColumnHolder holder) {
		//remove old views
		holder.column.removeAllViews();

		// A new anonymous adapter is attached on every bind, so inner holders are never reused
		// across binds; it reads model.getItems() on each call rather than copying the list.
		holder.column.setAdapter(new RecyclerView.Adapter() {
			/**
			 * Creates view holder types for items in StaggeredServicesView
			 * @param parent ViewGroup
			 * @param viewType int (3 = widget, 4 = tiles widget, otherwise service item)
			 * @return RecyclerView.ViewHolder
			 */
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

				// These numbers must match getItemViewType below: 3 and 4 are widgets, and any
				// other value, in practice 2, falls through to a service tile layout.
				if (viewType == 3) {
					View v = LayoutInflater.from(context).inflate(R.layout.service_widget, parent, false);
					return new WidgetHolder(v, widgetListener);
				} else if (viewType == 4) {
					View v = LayoutInflater.from(context).inflate(R.layout.service_tileswidget, parent, false);
					return new WidgetTilesHolder(v, widgetListener);
				}
			   else if ( TextUtils.equals(mContext.getResources().getString(R.string.serviceTileHeight).toLowerCase(),
									   AppConstants.ServiceTileHeight.SMALL.toString()) && !Utils.isDeviceTablet(mContext)) {
				   // The compact tile layout is used only when the serviceTileHeight string
				   // resource, lowercased, equals the SMALL constant's text and the device is not
				   // a tablet; otherwise the regular service_item layout is inflated.
				   View v = LayoutInflater.from(context).inflate(R.layout.service_item_small, parent, false);
				   return new ServiceItemHolder(v, serviceItemClickListener);
				} else {
					View v = LayoutInflater.from(context).inflate(R.layout.service_item, parent, false);
					return new ServiceItemHolder(v, serviceItemClickListener);

				}
			}

			/**
			 * What data to bind to each view type in ColumnHolder
			 * @param holder RecyclerView.ViewHolder
			 * @param position int
			 */
			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
				ServiceItem serviceItem = model.getItems().get(position);
				// The casts below hold only because this branch uses the same isWidget and "tiles"
				// test as getItemViewType, so the holder created for this position has the class
				// each renderer expects.
				if (serviceItem.isWidget()) {
                	if(serviceItem.getWidgetType() != null && serviceItem.getWidgetType().equals("tiles")){
							widgetTilesViewRenderer.bindView(serviceItem, (WidgetTilesHolder) holder);
					} else {
						widgetViewRenderer.bindView(serviceItem, (WidgetHolder) holder);
					}
                } else {
                	serviceItemViewRenderer.bindView(serviceItem, (ServiceItemHolder) holder);
                }
			}

			/**
			 * Return total items for ColumnHolder row
			 * @return int list size
			 */
			@Override
			public int getItemCount() {
				return model.getItems().size();
			}

			/**
			 * Get item view type for row item in holder.
			 * @param position int
			 * @return int
			 */
			@Override
			public int getItemViewType(int position) {
				ServiceItem serviceItem = model.getItems().get(position);
				if (serviceItem.isWidget()) {
					// A widget whose type is null or anything other than "tiles" gets the plain
					// widget type 3.
					if(serviceItem.getWidgetType() != null && serviceItem.getWidgetType().equals("tiles")){
						return 4;
					}
					return 3;
				} else {
					return 2;
				}
			}
		});

		holder.column.setLayoutManager(new LinearLayoutManager(context));
		RecyclerView.LayoutParams lp =  (RecyclerView.LayoutParams) holder.column.getLayoutParams();

		// The cast requires the column's layout params to be RecyclerView.LayoutParams. With three
		// columns, the first gets only a start margin of margin_all_default, the middle one none,
		// and the last only an end margin; a single column flagged both first and last gets both.
		lp.setMarginStart(model.isFirstColumn? (int) context.getResources().getDimension(R.dimen.margin_all_default) : 0);
		lp.setMarginEnd(model.isLastColumn? (int) context.getResources().getDimension(R.dimen.margin_all_default) : 0);
	}

	/**
	 * Bind ColumnHolder
	 * @param parent view group
	 * @return ColumnHolder as RecyclerView
	 */
	@Override
	public ColumnHolder createViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.service_column_item, parent, false);
		return new ColumnHolder(v);
	}

}

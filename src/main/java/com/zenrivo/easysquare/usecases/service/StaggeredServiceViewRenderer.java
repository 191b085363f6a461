/*
 * Base class for the renderers that the staggered service adapter looks up by type. Each renderer
 * creates and binds view holders for one item model type, and it captures the current account and
 * the host activity when it is constructed.
 */
package com.zenrivo.easysquare.usecases.service;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;

public abstract class StaggeredServiceViewRenderer<M extends ItemModel, VH extends RecyclerView.ViewHolder> {

    public int type;
    public ESQAccount account;
    public StaggeredServicesActivity context;

    public StaggeredServiceViewRenderer(int type, StaggeredServicesActivity context) {
        account = ESQAccountManager.getInstance().getCurrentAccount();
        this.type = type;
        this.context = context;
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindView(M model, VH holder);

    public abstract int getType();

}

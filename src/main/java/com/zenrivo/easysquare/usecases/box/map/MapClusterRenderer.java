/*
 * Adjusts the cluster library's default renderer. Any group of two or more pins is drawn as a
 * cluster. Outside full-screen mode a single pin's hue comes from its selection flag, while
 * full-screen mode keeps the default marker look. The full-screen flag is fixed when the renderer
 * is constructed.
 */
package com.zenrivo.easysquare.usecases.box.map;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Set;

public class MapClusterRenderer extends DefaultClusterRenderer<FormPin> {
    private boolean isFullScreen;
    MapClusterRenderer(Context context, GoogleMap map, ClusterManager<FormPin> clusterManager, boolean isFullScreen) {
        super(context, map, clusterManager);
        this.isFullScreen = isFullScreen;
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<FormPin> cluster) {
        // If cluster contains more than one item, display it as a cluster
        super.shouldRenderAsCluster(cluster);
        // The superclass result is discarded, so clustering depends only on the item count and not
        // on the library's own minimum cluster size.
        return cluster.getItems().size() > 1;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<FormPin>> clusters) {
        super.onClustersChanged(clusters);
    }

    @Override
    protected void onBeforeClusterItemRendered(@NonNull FormPin item, @NonNull MarkerOptions markerOptions) {
        // Outside full screen the marker colour reflects the selection state
        if (isFullScreen) {
            super.onBeforeClusterItemRendered(item, markerOptions);
        } else {
            // Hue 210 equals BitmapDescriptorFactory.HUE_AZURE, which MapFragment applies to a
            // highlighted marker, and 0 matches the hue it resets to, so re-rendered markers look
            // the same.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(item.isSelected() ? 210 : 0));
        }
    }
}

/*
 * Fills a WidgetHolder from a ServiceItem's widget data and rebuilds the card on every bind.
 * bindView empties the row and the card, then re-adds the holder's cached child views in a fixed
 * order, showing each with its value or hiding it when the value is null, and finally puts the
 * card back into the row. The date goes through onBindViewDate, which formats an ISO instant in
 * the device's time zone. The image is loaded with Glide when the widget data allows it.
 */
package com.zenrivo.easysquare.usecases.service.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.data.service.WidgetData;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.Utils;

import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

import timber.log.Timber;

public class WidgetViewRenderer {

    /**
     * The hosting activity, used to resolve colors and as the context for Glide requests.
     */
    private StaggeredServicesActivity context;

    public WidgetViewRenderer(StaggeredServicesActivity context) {
        this.context = context;
    }

    public void bindView(ServiceItem model, WidgetHolder holder) {

        WidgetData widgetData = model.getWidgetData();

        // Without widget data nothing is changed, so a recycled row keeps whatever its previous
        // bind left.
        if (widgetData != null) {

            int iconColor;
            // A given icon color string is parsed with color_on_surface as the fallback resource;
            // the same color also tints the title below.
            if (model.getIconColor() != null) {
                iconColor = Utils.parseColor(context, model.getIconColor(), R.color.color_on_surface);
            } else {
                iconColor = ContextCompat.getColor(context, R.color.color_on_surface);
            }
            // These tags let a click handler read the holder and the model back from the clicked
            // row.
            holder.itemView.setTag(R.string.tag_holder, holder);
            holder.itemView.setTag(R.string.tag_model, model);

            // detach previously added views before rebuilding the card
            holder.widgetCard.removeAllViews();
            ((ViewGroup) holder.itemView).removeAllViews();

            // fill the widget
            String widgetIconCode = model.getIconName();
            if (widgetIconCode != null) {
                holder.widgetIcon.setVisibility(View.VISIBLE);
                holder.widgetIcon.setIcon(widgetIconCode);
            } else {
                // Null values are blanked as well as hidden, so a recycled holder shows nothing
                // from its previous item.
                holder.widgetIcon.setIcon("");
                holder.widgetIcon.setVisibility(View.GONE);
            }
            holder.widgetIcon.setTextColor(iconColor);
            // addView fails for a child that still has a parent, which is why the card and the row
            // were emptied first; the order of these adds fixes the children's order in the card.
            holder.widgetCard.addView(holder.widgetIcon);

            String widgetTitle = widgetData.getTitle();
            if (widgetTitle != null) {
                holder.widgetTitle.setVisibility(View.VISIBLE);
                holder.widgetTitle.setText(widgetTitle);
            } else {
                holder.widgetTitle.setText("");
                holder.widgetTitle.setVisibility(View.GONE);
            }
            holder.widgetTitle.setTextColor(iconColor);
            holder.widgetCard.addView(holder.widgetTitle);

            String dateString = widgetData.getDate();
            if (dateString != null) {
                holder.widgetDate.setVisibility(View.VISIBLE);
                // The view is made visible first because onBindViewDate may hide it again, for the
                // all-zero marker or for a parse failure.
                onBindViewDate(holder.widgetDate, dateString);
            } else {
                holder.widgetDate.setText("");
                holder.widgetDate.setVisibility(View.GONE);
            }
            holder.widgetCard.addView(holder.widgetDate);

            holder.widgetCard.addView(holder.topSeparator);

            // image
            if (widgetData.getImage() != null) {
                holder.widgetImage.setVisibility(View.VISIBLE);

                String uriString = null;
                // The image is loaded only when the widget data reports itself valid; otherwise
                // the view is hidden even though an image is set.
                if (widgetData.isValid() && widgetData.getImage() != null) {
                    uriString = ESQLinkUtil.getUri(widgetData.getImage(), null).toString();
                }

                if (uriString != null) {
                    // Glide caches both the fetched and the transformed image on disk and
                    // cross-fades it in.
                    Glide.with(context)
                            .load(uriString)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.widgetImage);
                } else {
                    holder.widgetImage.setVisibility(View.GONE);
                }
            } else {
                holder.widgetImage.setVisibility(View.GONE);
            }

            holder.widgetCard.addView(holder.widgetImage);

            String subTitle = widgetData.getSubTitle();
            if (subTitle != null) {
                holder.widgetSubtitle.setVisibility(View.VISIBLE);
                holder.widgetSubtitle.setText(subTitle);
            } else {
                holder.widgetSubtitle.setText("");
                holder.widgetSubtitle.setVisibility(View.GONE);
            }
            holder.widgetCard.addView(holder.widgetSubtitle);

            String abstractText = widgetData.getAbstractText();
            if (abstractText != null) {
                holder.widgetAbstract.setVisibility(View.VISIBLE);
                holder.widgetAbstract.setText(abstractText);
            } else {
                holder.widgetAbstract.setText("");
                holder.widgetAbstract.setVisibility(View.GONE);
            }
            holder.widgetCard.addView(holder.widgetAbstract);

            ((ViewGroup) holder.itemView).addView(holder.widgetCard);
        }
    }

    /**
     * Shows the date as the view's hint, not its text. The format depends on whether the local
     * time is midnight and whether the local date is today.
     */
    private void onBindViewDate(TextView textView, String dateString) {
        try {
            // The all-zero timestamp means no date; it and unparsable input clear the hint and
            // hide the view.
            if (dateString != null && !dateString.equals("0000-00-00T00:00:00Z")) {
                // Instant.parse accepts only ISO-8601 instants in UTC ending in Z; any other input
                // throws DateTimeParseException, which is caught below.
                Instant instant = Instant.parse(dateString);
                ZonedDateTime zonedDateTime = instant.atZone(ZoneId.systemDefault());
                // Midnight is judged after conversion to the device zone, so a value ending
                // "T00:00:00Z" becomes 01:00 in a zone at UTC+1 and shows a time, while in UTC it
                // shows the date alone.
                if (zonedDateTime.toLocalTime().equals(LocalTime.of(0, 0, 0))) {
                    // Midnight on the current day shows the localized "today" string instead of a
                    // date.
                    if (zonedDateTime.toLocalDate().equals(LocalDate.now(ZoneId.systemDefault()))) {
                        textView.setHint(R.string.date_texttoday);
                    } else {
                        // Single-digit days and months are not zero-padded.
                        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("d.M.yyyy", Locale.getDefault());
                        textView.setHint(zonedDateTime.toLocalDateTime().format(dtf));
                    }
                } else {
                    if (zonedDateTime.toLocalDate().equals(LocalDate.now(ZoneId.systemDefault()))) {
                        // Today with a time shows only hours and minutes, for example 9:05, with
                        // no leading zero on the hour.
                        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("H:mm", Locale.getDefault());
                        textView.setHint(zonedDateTime.toLocalTime().format(dtf));
                    } else {
                        // Any other day with a time shows the date and the time, in the same
                        // unpadded style.
                        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("d.M.yyyy H:mm", Locale.getDefault());
                        textView.setHint(zonedDateTime.toLocalDateTime().format(dtf));
                    }
                }
            } else {
                textView.setHint("");
                textView.setVisibility(View.GONE);
            }
        } catch (DateTimeParseException e) {
            // Parse failures are logged; the hint is cleared and the view hidden.
            Timber.e(e);
            textView.setHint("");
            textView.setVisibility(View.GONE);
        }
    }
}

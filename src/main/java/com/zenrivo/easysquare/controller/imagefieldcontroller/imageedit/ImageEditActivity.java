/*
 * Loads one image of a field into an ImageView and lays a StrokeView exactly over it. On save, it
 * renders the picture at its own pixel size with the strokes mapped into it, writes a JPEG and
 * puts it into the field in place of the old image. The StrokeView keeps strokes in its own screen
 * coordinates, each with the Paint it began with. renderEditedBitmap inverts the ImageView's image
 * matrix to bring those strokes into picture coordinates. The session comes from
 * EditSessionProvider by id, and the field and image by UUID and index; if that lookup fails, the
 * screen closes at once.
 */
package com.zenrivo.easysquare.controller.imagefieldcontroller.imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenrivo.easysquare.BaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditValue;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.ImageUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Draws on one image of an image field. The extras "session_id", "fieldUUID" and "image" (index in
 * the field's images) pick the image, "s_id" is the service it is loaded from. Three brushes draw
 * over it, "erase all" removes the strokes, and save replaces the image in the field with the drawn
 * version and records the edit.
 */
public class ImageEditActivity extends BaseActivity {

    private EditSession editSession;
    private ImageField imageField;
    private int imageIndex;
    private ImageView imageToEdit;
    private StrokeView strokeView;
    private View[] brushButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        imageToEdit = findViewById(R.id.imageToEdit);

        editSession = EditSessionProvider.getInstance().getEditSession(getIntent().getStringExtra("session_id"));
        // Defaults to index 0 when the extra is missing; an index out of range throws in get below
        // and ends the screen.
        imageIndex = getIntent().getIntExtra("image", 0);
        Image image;
        try {
            // A wrong cast or index, or a null session or field, throws inside this try, so any of
            // them finishes the activity before any view is wired.
            imageField = (ImageField) editSession.getFormElementWithUUID(getIntent().getStringExtra("fieldUUID"));
            image = imageField.getImages().get(imageIndex);
        } catch (Exception e) {
            Timber.e(e, "Image to edit not found");
            // finish only schedules closing, so the return keeps the rest of onCreate from
            // running.
            finish();
            return;
        }
        // A local picture is decoded directly, so its pixels are there before the first stroke.
        if (image.getLocalDirtyFilePath() != null) {
            imageToEdit.setImageBitmap(BitmapFactory.decodeFile(image.getLocalDirtyFilePath()));
        } else {
            // Until the loader sets a drawable on imageToEdit, renderEditedBitmap returns null and
            // saving only closes the screen.
            ImageUtils.loadImageToImageView(image, imageToEdit, getIntent().getStringExtra("s_id"));
        }

        // The drawing surface lies exactly over the image, in the image's holder.
        strokeView = new StrokeView(this);
        // Zero size is enough, because the four align rules stretch the view to the image's edges;
        // these params take effect only in a RelativeLayout parent.
        RelativeLayout.LayoutParams overImage = new RelativeLayout.LayoutParams(0, 0);
        for (int rule : new int[]{RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_BOTTOM}) {
            overImage.addRule(rule, R.id.imageToEdit);
        }
        ((ViewGroup) imageToEdit.getParent()).addView(strokeView, overImage);

        // Brush widths are given in dp and scaled to pixels: at density 2, the thin, thick and
        // special brushes are 6, 20 and 48 px wide.
        float density = getResources().getDisplayMetrics().density;
        View thin = findViewById(R.id.start_thin_brush);
        View thick = findViewById(R.id.start_thick_brush);
        View special = findViewById(R.id.start_special_brush);
        brushButtons = new View[]{thin, thick, special};
        thin.setOnClickListener(v -> selectBrush(v, Color.RED, 3 * density));
        thick.setOnClickListener(v -> selectBrush(v, Color.RED, 10 * density));
        // The special brush is a wide, half-transparent yellow marker.
        special.setOnClickListener(v -> selectBrush(v, Color.argb(128, 255, 235, 0), 24 * density));
        findViewById(R.id.erase_all).setOnClickListener(v -> strokeView.clear());
        findViewById(R.id.save_image).setOnClickListener(v -> saveImage());
        // The thin brush is chosen at start, so StrokeView's brush is already set when the first
        // stroke begins.
        selectBrush(thin, Color.RED, 3 * density);
    }

    private void selectBrush(View button, int color, float width) {
        for (View b : brushButtons) {
            // The chosen button is shown fully opaque and the other two at half opacity.
            b.setAlpha(b == button ? 1f : 0.5f);
        }
        strokeView.setBrush(color, width);
    }

    private void saveImage() {
        // Null means no picture is shown yet; the screen then closes without changing the field.
        Bitmap edited = renderEditedBitmap();
        if (edited == null) {
            finish();
            return;
        }
        File file = FileUtils.getNewLocalImageFilePath(this, "jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG keeps no alpha channel, so the saved file is opaque; quality is 90 of 100.
            edited.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Timber.e(e, "Could not save the edited image");
            finish();
            return;
        }
        // The edited picture becomes a new Image with a fresh UUID and only a local file path; the
        // old Image is replaced, not modified.
        Image newImage = new Image();
        newImage.setId(Utils.createUUID());
        newImage.setLocalDirtyFilePath(file.getAbsolutePath());
        newImage.setTimestamp(EasysquareDateFormatter.getUtcTimestamp());
        newImage.setFileName(file.getName());
        // The old value is taken before the image is replaced, so the change records both.
        EditValue oldValue = EditValue.editValueFromResources(imageField);
        // Setting at imageIndex keeps the picture's position in the field's list.
        imageField.getImages().set(imageIndex, newImage);
        editSession.fieldValueEdited(imageField,
                EditChange.withChangeValue(oldValue, EditValue.editValueFromResources(imageField)));
        finish();
    }

    /**
     * The shown picture at its own size with the strokes mapped from screen into picture
     * coordinates; null while no picture is shown.
     */
    private Bitmap renderEditedBitmap() {
        Drawable drawable = imageToEdit.getDrawable();
        // A drawable without an intrinsic size gives no bitmap size, so it counts as no picture.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        // The output has the picture's own pixel size, not the on-screen size: a 4000x3000 photo
        // shown at 1000x750 is saved at 4000x3000.
        Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A BitmapDrawable's bitmap is drawn stretched over the whole result; any other drawable
        // is drawn through its bounds.
        if (drawable instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), null,
                    new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        } else {
            drawable.setBounds(0, 0, result.getWidth(), result.getHeight());
            drawable.draw(canvas);
        }
        Matrix toPicture = new Matrix();
        // The image matrix maps picture pixels onto the ImageView's content area, and its inverse
        // maps the other way. With a picture scaled by 0.25, a stroke at x=100 past the padding
        // lands at x=400 in the picture, and its width is scaled by 4 as well.
        imageToEdit.getImageMatrix().invert(toPicture);
        canvas.concat(toPicture);
        // Applied after concat, so it acts first on each point. It removes the ImageView's
        // padding, because the StrokeView covers the whole ImageView while the image matrix starts
        // at the padded content area.
        canvas.translate(-imageToEdit.getPaddingLeft(), -imageToEdit.getPaddingTop());
        // Drawn through the same transform, so stroke widths scale with the picture and the
        // strokes keep their size relative to it.
        strokeView.drawStrokes(canvas);
        return result;
    }

    /**
     * Records finger strokes, each with the brush chosen when it began.
     */
    private static class StrokeView extends View {
        /**
         * Parallel lists: index i of paths and index i of paints describe the same stroke.
         */
        private final List<Path> paths = new ArrayList<>();
        private final List<Paint> paints = new ArrayList<>();
        private Paint brush;

        StrokeView(Context context) {
            super(context);
        }

        void setBrush(int color, float width) {
            // A new Paint on each call, so strokes already drawn keep the Paint they began with
            // when the brush changes.
            brush = new Paint(Paint.ANTI_ALIAS_FLAG);
            brush.setColor(color);
            brush.setStrokeWidth(width);
            brush.setStyle(Paint.Style.STROKE);
            brush.setStrokeCap(Paint.Cap.ROUND);
            brush.setStrokeJoin(Paint.Join.ROUND);
        }

        void clear() {
            paths.clear();
            paints.clear();
            invalidate();
        }

        void drawStrokes(Canvas canvas) {
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath(paths.get(i), paints.get(i));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawStrokes(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    // A stroke begins at the touch point with the current brush; move and up
                    // events extend only the last stroke.
                    path.moveTo(event.getX(), event.getY());
                    paths.add(path);
                    paints.add(brush);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Guards against a move or up event that arrives with no stroke recorded, for
                    // example after clear.
                    if (!paths.isEmpty()) {
                        paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Each finished stroke counts as one click, so click handling and
                        // accessibility events happen once per stroke.
                        performClick();
                    }
                    break;
                default:
                    // Other actions, such as cancel or a second pointer, return false: the event
                    // is not consumed and no redraw follows.
                    return false;
            }
            // Every handled event redraws, so the stroke grows on screen as the finger moves.
            invalidate();
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}

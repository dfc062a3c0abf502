/*
 * Base view for showing one page. Subclasses supply the layout, which every constructor inflates
 * into this FrameLayout, and they read their page from the view's tag through getTagPage.
 * Annotation state lives in plain fields. Each start/done pair toggles one editing flag, and the
 * fields also keep the tool and style, the ordered element ids and at most one selected id.
 * startEdit saves a copy of the ids so that doneEdit(false) can undo additions. The lifecycle
 * hooks are empty so subclasses can override them. The laser pointer is a small child view created
 * on first use and hidden rather than removed.
 */
package com.belrazo.binder.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belrazo.binder.model.entity.BinderFile;
import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.model.interactor.Interactor;
import com.belrazo.binder.ui.annotation.model.BubbleTagData;
import com.belrazo.binder.ui.annotation.model.ShapeDrawStyle;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.control.IPageControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view of a page's container. Its constructors inflate getLayoutRes() into it.
 * <p>
 * Plain stand-in for the drawing engine of annotatable pages, which is a renderer and is not
 * rebuilt: it keeps only the state that PageFragment changes and reads back (edit mode, tool,
 * style, an ordered list of element ids and the selection), and shows the server's laser pointer
 * as a plain dot.
 */
public abstract class PageContainer extends FrameLayout {

    /**
     * Width and height of the laser pointer view, in pixels.
     */
    private static final int LASER_POINTER_SIZE = 12;

    private IPageControl pageControl;
    private boolean editing;
    private boolean primary;
    private ShapeDrawStyle annotationTool;
    private float strokeWidth;
    private int color;
    private TextTagData textTagData;
    /**
     * The list runs from oldest to newest, except that bringSelectedElementToFront moves an id to
     * the end. Ids come from a counter, so they never repeat.
     */
    private final List<String> elementIds = new ArrayList<>();
    /**
     * A copy of elementIds taken by startEdit. It is null outside an edit.
     */
    private List<String> elementIdsAtEditStart;
    private String selectedElementId;
    /**
     * Source of new ids. It only ever grows, so ids stay unique after deletions and after
     * rolled-back edits.
     */
    private int lastElementId;
    /**
     * Package-visible and null until showLaserPointFromServer first creates it.
     */
    View laserPointer;

    public PageContainer(Context context) {
        this(context, null);
    }

    public PageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutRes runs here, before the subclass's fields are initialized, so it must return
        // a constant. Subclasses can look up their child views only after this constructor
        // returns.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
    }

    protected abstract int getLayoutRes();

    /**
     * The page that the tag names: the tag itself, or a file's first page.
     */
    protected BinderPage getTagPage() {
        // For example, a BinderFile tag without pages gives null, and so does a missing tag or a
        // tag of any other type.
        Object tag = getTag();
        if (tag instanceof BinderFile) {
            return ((BinderFile) tag).getFirstPage();
        }
        return tag instanceof BinderPage ? (BinderPage) tag : null;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void setPageControl(IPageControl pageControl) {
        this.pageControl = pageControl;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isEditing() {
        return editing;
    }

    public void startEdit() {
        editing = true;
        // The snapshot is a copy, so later changes to elementIds do not change it.
        elementIdsAtEditStart = new ArrayList<>(elementIds);
    }

    /**
     * Without save, the elements added since startEdit are dropped.
     */
    public void doneEdit(boolean save) {
        if (!save && elementIdsAtEditStart != null) {
            // retainAll removes every id that is not in the snapshot. For example, [1,2] at the
            // start with 3 added becomes [1,2] again. Deletions made during the edit are not
            // restored, and an element moved to the front keeps its new position.
            elementIds.retainAll(elementIdsAtEditStart);
            // If the selected element was one of those dropped, the selection is cleared. A null
            // selection stays null.
            if (!elementIds.contains(selectedElementId)) {
                selectedElementId = null;
            }
        }
        // Clearing the snapshot means a doneEdit without a matching startEdit changes nothing but
        // the flag.
        elementIdsAtEditStart = null;
        editing = false;
    }

    public void startAssignFields() {
        // Unlike startEdit, this takes no snapshot, so there is nothing for a rollback to restore.
        editing = true;
    }

    public void doneAssignFields() {
        editing = false;
    }

    public void startSign(boolean isSignNow) {
        editing = true;
    }

    public void doneSign() {
        editing = false;
    }

    public void startBeforeSign() {
        editing = true;
    }

    public void doneBeforeSign() {
        editing = false;
    }

    public ShapeDrawStyle getAnnotationTool() {
        return annotationTool;
    }

    public void setAnnotationTool(ShapeDrawStyle annotationTool) {
        this.annotationTool = annotationTool;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public TextTagData getTextTagData() {
        return textTagData;
    }

    public void setTextTagData(TextTagData textTagData) {
        this.textTagData = textTagData;
    }

    public void doneEditText() {
    }

    public void addSignField(int fieldType) {
        addElement();
    }

    public void addImage(String realPath) {
        addElement();
    }

    public void onSignatureSaved(String path) {
        addElement();
    }

    public void onAudioBubbleSaved(BubbleTagData bubbleTagData) {
        addElement();
    }

    /**
     * Adds an element with a new id and selects it.
     */
    private void addElement() {
        // Pre-increment makes the first id "1". The new element goes last in the order and also
        // becomes the selection.
        selectedElementId = String.valueOf(++lastElementId);
        elementIds.add(selectedElementId);
    }

    public String getCurrentElementId() {
        return selectedElementId;
    }

    public boolean isElementSelected() {
        return selectedElementId != null;
    }

    /**
     * An unknown id leaves the selection as it is.
     */
    public void selectElementById(String id) {
        // Only ids in the list can be selected, and an unknown id leaves the current selection in
        // place.
        if (elementIds.contains(id)) {
            selectedElementId = id;
        }
    }

    public void bringSelectedElementToFront() {
        // remove returns false when nothing is selected, and then the list is left alone.
        // Otherwise the id moves to the end, so [1,2,3] with 1 selected becomes [2,3,1].
        if (elementIds.remove(selectedElementId)) {
            elementIds.add(selectedElementId);
        }
    }

    public void editSelectedElement() {
    }

    public void deleteSelectedElement() {
        // Removing a null or unknown id changes nothing, but the selection is cleared in every
        // case.
        elementIds.remove(selectedElementId);
        selectedElementId = null;
    }

    public void doneSelectedElement() {
        // Only the selection is cleared, and the element stays in the list.
        selectedElementId = null;
    }

    public void doneSelectedElement(Interactor.Callback<Void> callback) {
        doneSelectedElement();
        // The callback is optional. When given, it is called synchronously with null after the
        // selection is cleared.
        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    public void showOriginalImage() {
    }

    public void showLaserPointFromServer(long px, long py) {
        // The dot is created once and reused, so later calls only move it and show it again.
        if (laserPointer == null) {
            laserPointer = new View(getContext());
            laserPointer.setBackgroundColor(Color.RED);
            addView(laserPointer, LASER_POINTER_SIZE, LASER_POINTER_SIZE);
        }
        // The server's coordinates are used as given, as the dot's top-left position in the view's
        // pixels, with no scaling applied.
        laserPointer.setX(px);
        laserPointer.setY(py);
        laserPointer.setVisibility(VISIBLE);
    }

    public void clearLaserPointFromServer() {
        if (laserPointer != null) {
            // The dot is hidden rather than removed, so the next showLaserPointFromServer reuses
            // the same view.
            laserPointer.setVisibility(GONE);
        }
    }

    public boolean isScaled() {
        // Only scale counts, not translation. A value that differs from exactly 1 on either axis
        // makes this true.
        return getScaleX() != 1f || getScaleY() != 1f;
    }

    public void resetSuppMatrix() {
        // Returns both axes to a scale of 1, so isScaled reports false afterwards.
        setScaleX(1f);
        setScaleY(1f);
    }

    public void invalidateSvgLayer() {
        // Redraws this whole view.
        invalidate();
    }
}

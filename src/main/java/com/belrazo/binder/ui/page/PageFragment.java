/*
 * Shows one binder page or file inside a pager and relays the host's commands to a PageContainer.
 * newInstance stores the position and a parcelable value object holding only the id and object id,
 * and onCreate rebuilds a bare BinderFile or BinderPage from it. onCreateView then builds a
 * RelativeLayout around a container picked by page type, hands it the remembered page control and
 * tags it with the page. Lifecycle callbacks and almost every public method forward to that
 * container and do nothing while it is null, so calls made before the view exists are dropped. The
 * one exception is setPageControl, which stores its value for later.
 */
package com.belrazo.binder.ui.page;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrazo.binder.model.entity.BinderFile;
import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.model.entity.EntityBase;
import com.belrazo.binder.model.interactor.Interactor;
import com.belrazo.binder.ui.annotation.model.BubbleTagData;
import com.belrazo.binder.ui.annotation.model.ShapeDrawStyle;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.control.IPageControl;
import com.belrazo.binder.ui.page.location.AbsLocationPageContainer;
import com.belrazo.binder.ui.page.web.WebPageContainer;
import com.belrazo.binder.ui.pager.CoreFileVO;
import com.belrazo.binder.ui.pager.CorePageVO;

public class PageFragment extends Fragment {

    private static final String TAG = PageFragment.class.getSimpleName();

    public static final String ARGS_KEY_POSITION = "position";
    public static final String ARGS_KEY_ENTITY = "entity";

    private EntityBase page;
    private PageContainer pageContainer;
    private IPageControl pageControl;

    /**
     * Only a BinderFile or a BinderPage gets an entity entry. Any other subtype, or null, stores
     * just the position, so onCreate leaves page null and createRootView falls back to type 1.
     * Only the id and object id travel in the bundle; no other field of the entity is passed on.
     */
    public static PageFragment newInstance(EntityBase entity, int position) {
        PageFragment f = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_KEY_POSITION, position);
        if (entity instanceof BinderFile) {
            CoreFileVO fileVO = new CoreFileVO();
            fileVO.setId(entity.getId());
            fileVO.setObjectId(entity.getObjectId());
            args.putParcelable(ARGS_KEY_ENTITY, fileVO);

        } else if (entity instanceof BinderPage) {
            CorePageVO pageVO = new CorePageVO();
            pageVO.setId(entity.getId());
            pageVO.setObjectId(entity.getObjectId());
            args.putParcelable(ARGS_KEY_ENTITY, pageVO);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set as newInstance sets them. The rebuilt entity has only its id and
        // object id filled in.
        Object entity = getArguments().getParcelable(ARGS_KEY_ENTITY);
        if (entity instanceof CoreFileVO) {
            page = new BinderFile();
            page.setId(((CoreFileVO) entity).getId());
            page.setObjectId(((CoreFileVO) entity).getObjectId());

        } else if (entity instanceof CorePageVO) {
            page = new BinderPage();
            page.setId(((CorePageVO) entity).getId());
            page.setObjectId(((CorePageVO) entity).getObjectId());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the Fragment lifecycle onCreateView runs before this, so a container built there
        // receives its onCreate here along with the saved state.
        if (pageContainer != null)
            pageContainer.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageContainer != null)
            pageContainer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageContainer != null)
            pageContainer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is released here, not in onDestroyView. If the view is rebuilt first,
        // createRootView destroys the old container itself.
        if (pageContainer != null)
            pageContainer.onDestroy();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.w(TAG, "onDestroyView");
    }

    public boolean isInCenter(int x, int y) {
        return false;
    }

    public boolean isEditing() {
        return pageContainer != null && pageContainer.isEditing();
    }

    public boolean isScaled() {
        return pageContainer != null && pageContainer.isScaled();
    }

    public boolean isElementSelected() {
        return pageContainer != null && pageContainer.isElementSelected();
    }

    public EntityBase getPage() {
        return page;
    }

    /**
     * Returns -1 when the fragment has no arguments or no position was stored.
     */
    public int getPagePosition() {
        return super.getArguments() == null
                ? -1 : super.getArguments().getInt(ARGS_KEY_POSITION, -1);
    }

    public void onLaserSelected() {

    }

    public void onLaserDeselected() {

    }

    public void doneButtonPressed() {

    }

    private View createRootView() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Type 1 stays in effect when page is null, is of another kind, or is a file with no first
        // page.
        int type = 1;
        if (this.page instanceof BinderPage) {
            Log.i(TAG, "createRootView(), it is a page.");
            type = ((BinderPage) this.page).getType();
        } else if (this.page instanceof BinderFile) {
            // A file takes the type of its first page.
            Log.i(TAG, "createRootView(), it is a file.");
            BinderPage page = ((BinderFile) this.page).getFirstPage();
            if (page != null) type = page.getType();
        }

        Log.i(TAG, "createRootView(), page type = " + type);

        // A container left from an earlier view is destroyed before it is replaced.
        if (pageContainer != null)
            pageContainer.onDestroy();
        // If the type yields no container, the empty layout is still returned and every forwarding
        // method becomes a no-op.
        pageContainer = getPageContainer(type);
        if (pageContainer == null) {
            Log.e(TAG, "createRootView mPageContainer is null!");
        } else {
            pageContainer.setPageControl(pageControl);
            // UnknownPageContainer reads this tag when it is attached to fill in file details, so
            // the tag must be set before the layout is added to a window.
            pageContainer.setTag(page);
            relativeLayout.addView(pageContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return relativeLayout;
    }

    /**
     * Subclasses may override this to supply another container. The default asks the factory from
     * PageContainerProvider for one that matches the context and type.
     */
    protected PageContainer getPageContainer(int type) {
        return PageContainerProvider.getPageContainerFactory().create(getContext(), type);
    }

    public void startEdit() {
        if (null != pageContainer) {
            pageContainer.startEdit();
        }
    }

    public void doneEdit(boolean save) {
        if (null != pageContainer) {
            pageContainer.doneEdit(save);
        }
    }

    public void startAssignFields() {
        if (null != pageContainer) {
            pageContainer.startAssignFields();
        }
    }

    public void doneAssignFields() {
        if (null != pageContainer) {
            pageContainer.doneAssignFields();
        }
    }

    public void startSign(boolean isSignNow) {
        if (null != pageContainer) {
            pageContainer.startSign(isSignNow);
        }
    }

    public void doneSign() {
        if (null != pageContainer) {
            pageContainer.doneSign();
        }
    }

    public void startPreviewBeforeSign() {
        if (null != pageContainer) {
            pageContainer.startBeforeSign();
        }
    }

    public void donePreviewBeforeSign() {
        if (null != pageContainer) {
            pageContainer.doneBeforeSign();
        }
    }

    public void addSignField(int fieldType) {
        if (null != pageContainer) {
            pageContainer.addSignField(fieldType);
        }
    }

    /**
     * Returns null when there is no container.
     */
    public ShapeDrawStyle getCurrentAnnotationTool() {
        ShapeDrawStyle shape = null;
        if (pageContainer != null) {
            shape = pageContainer.getAnnotationTool();
        }
        return shape;
    }

    public void setAnnotationTool(ShapeDrawStyle shapeDrawStyle) {
        // The tool is forwarded only when it differs from the container's current tool.
        if (pageContainer != null && pageContainer.getAnnotationTool() != shapeDrawStyle) {
            pageContainer.setAnnotationTool(shapeDrawStyle);
        }

        // This check runs even if the tool was unchanged or there is no container. Choosing Text
        // or AudioBubble therefore always resets the text style to black, no outline and font size
        // 50, and any style set earlier through setTextTagData is overwritten.
        if (shapeDrawStyle == ShapeDrawStyle.Text || shapeDrawStyle == ShapeDrawStyle.AudioBubble) {
            TextTagData textTagData = new TextTagData();
            textTagData.mFontColor = Color.BLACK;
            textTagData.mOutlineColor = null;
            textTagData.mFontSize = 50;
            setTextTagData(textTagData);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        if (null != pageContainer) {
            pageContainer.setStrokeWidth(strokeWidth);
        }
    }

    public void setColor(int selectedColor) {
        if (null != pageContainer) {
            pageContainer.setColor(selectedColor);
        }
    }

    /**
     * Kept in a field so a container created later gets it in createRootView.
     */
    public void setPageControl(IPageControl pageControl) {
        // Besides being stored, the control is pushed at once to a container that already exists.
        Log.w(TAG, "setPageControl pageControl=" + pageControl);
        this.pageControl = pageControl;
        if (pageContainer != null) {
            pageContainer.setPageControl(pageControl);
        }
    }

    public void setTextTagData(TextTagData textTagData) {
        if (null != pageContainer) {
            pageContainer.setTextTagData(textTagData);
        }
    }

    public void doneEditText() {
        if (null != pageContainer) {
            pageContainer.doneEditText();
        }
    }

    public void addImage(String realPath) {
        if (null != pageContainer) {
            pageContainer.addImage(realPath);
        }
    }

    public void onSignatureSaved(String path) {
        if (null != pageContainer) {
            pageContainer.onSignatureSaved(path);
        }
    }

    public void onAudioBubbleSaved(BubbleTagData bubbleTagData) {
        if (null != pageContainer) {
            pageContainer.onAudioBubbleSaved(bubbleTagData);
        }
    }

    public void getLocationOnScreen(int[] loc) {
        if (null != pageContainer) {
            pageContainer.getLocationOnScreen(loc);
        }
    }

    public void bringSelectedElementToFront() {
        if (null != pageContainer) {
            pageContainer.bringSelectedElementToFront();
        }
    }

    public void editSelectedElement() {
        if (null != pageContainer) {
            pageContainer.editSelectedElement();
        }
    }

    public void deleteSelectedElement() {
        if (null != pageContainer) {
            pageContainer.deleteSelectedElement();
        }
    }

    public void doneSelectedElement() {
        if (null != pageContainer) {
            pageContainer.doneSelectedElement();
        }
    }

    public void doneSelectedElement(Interactor.Callback<Void> callback) {
        if (null != pageContainer) {
            pageContainer.doneSelectedElement(callback);
        }
    }

    public void showOriginalImage() {
        if (pageContainer != null) {
            pageContainer.showOriginalImage();
        }
    }

    public void setPrimary(boolean isPrimary) {
        if (null != pageContainer) {
            pageContainer.setPrimary(isPrimary);
        }
    }

    public void dimBackground(boolean isDim) {
        if (null != pageContainer) {
            // Dimming sets the whole container to half opacity (0.5); undimming restores 1.0.
            pageContainer.setAlpha(isDim ? 0.5f : 1.0f);
        }
    }

    public void moveLaserPointerTo(long px, long py) {
        if (pageContainer != null) {
            pageContainer.showLaserPointFromServer(px, py);
        }
    }

    public void clearLaserPointer() {
        if (pageContainer != null) {
            pageContainer.clearLaserPointFromServer();
        }
    }

    /**
     * Decided by the container's runtime class. Returns false when no container exists, and
     * isLocationPage below behaves the same way.
     */
    public boolean isWebPage() {
        return (pageContainer instanceof WebPageContainer);
    }

    public boolean isLocationPage() {
        return (pageContainer instanceof AbsLocationPageContainer);
    }

    public String getCurrentElementId() {
        if (pageContainer != null) {
            return pageContainer.getCurrentElementId();
        }
        // Returns null when no container exists, so callers must handle a missing element id.
        return null;
    }

    public void selectElementById(String id) {
        if (pageContainer != null) {
            pageContainer.selectElementById(id);
        }
    }

    public void resetSuppMatrix() {
        if (pageContainer != null) {
            pageContainer.resetSuppMatrix();
        }
    }

    public void invalidateSvgLayer() {
        if (pageContainer != null) {
            pageContainer.invalidateSvgLayer();
        }
    }
}

/*
 * Carries a page's id and binder id through a Parcel, so a handle rebuilt from the fragment's
 * arguments reads the same properties.
 */
package com.belrazo.binder.ui.pager;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrazo.binder.model.entity.EntityBase;

/**
 * id and objectId of a BinderPage, parcelled in a fragment's arguments.
 */
public class CorePageVO extends EntityBase implements Parcelable {

    public static final Creator<CorePageVO> CREATOR = new Creator<CorePageVO>() {
        @Override
        public CorePageVO createFromParcel(Parcel in) {
            CorePageVO vo = new CorePageVO();
            // The read order must match writeToParcel, id first and then objectId. A mismatch
            // would swap the item id and the binder id.
            vo.setId(in.readString());
            vo.setObjectId(in.readString());
            return vo;
        }

        @Override
        public CorePageVO[] newArray(int size) {
            return new CorePageVO[size];
        }
    };

    @Override
    public int describeContents() {
        // Only two strings are written and no file descriptors, so this reports no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getObjectId());
    }
}

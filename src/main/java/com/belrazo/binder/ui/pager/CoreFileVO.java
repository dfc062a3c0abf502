/*
 * Carries a file's id and binder id through a Parcel. The rebuilt handle then makes the same
 * property reads as the file it came from.
 */
package com.belrazo.binder.ui.pager;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrazo.binder.model.entity.EntityBase;

/**
 * id and objectId of a BinderFile, parcelled in a fragment's arguments.
 */
public class CoreFileVO extends EntityBase implements Parcelable {

    public static final Creator<CoreFileVO> CREATOR = new Creator<CoreFileVO>() {
        @Override
        public CoreFileVO createFromParcel(Parcel in) {
            CoreFileVO vo = new CoreFileVO();
            // Reads must follow the order of writeToParcel, id first and then objectId. Changing
            // the order on one side only would swap the two values.
            vo.setId(in.readString());
            vo.setObjectId(in.readString());
            return vo;
        }

        @Override
        public CoreFileVO[] newArray(int size) {
            return new CoreFileVO[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getObjectId());
    }
}

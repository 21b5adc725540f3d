/*
 * Lets Parceler write a RealmList of Realm models into a Parcel and rebuild it. Each item is
 * wrapped with Parcels.wrap and written as a Parcelable, then read back, unwrapped and collected
 * into a fresh RealmList.
 */
package com.videogo.pre.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;

import org.parceler.converter.CollectionParcelConverter;

import io.realm.RealmModel;
import org.parceler.Parcels;

public class RealmListParcelConverter<T extends RealmModel> extends CollectionParcelConverter<T, RealmList<T>> {

    @Override
    public void itemToParcel(T item, Parcel destination) {
        Parcelable model = Parcels.wrap(item);
        destination.writeParcelable(model, 0);
    }

    @Override
    public T itemFromParcel(Parcel source) {
        // The class loader is this converter's own. The cast is unchecked, so the items must have
        // been written by itemToParcel for the same T.
        Parcelable t = source.readParcelable(getClass().getClassLoader());
        return (T) Parcels.unwrap(t);
    }

    @Override
    public RealmList<T> createCollection() {
        return new RealmList<>();
    }
}

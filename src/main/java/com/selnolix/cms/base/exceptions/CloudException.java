/*
 * Runtime exception for a failed request, carrying a request code, a customer code and a result
 * text, and built on the parcelable exception base so it can be sent in a Parcel. Its Parcel
 * constructor reads the base fields first and then the three fields, in the order writeToParcel
 * writes them.
 */
package com.selnolix.cms.base.exceptions;

import android.os.Parcel;

import app.ext.ResourceKt;

import androidx.annotation.Keep;

@Keep
public class CloudException extends ParcelException {

    private int mCode;
    private int mCustomerCode;
    private String mResult;

    public CloudException(int code, int customerCode, int idResult) {
        // The result text is the string that getString3 returns for idResult.
        this(code, customerCode, ResourceKt.getString3(idResult));
    }

    public CloudException(int code, int customerCode, String result) {
        super("failed to send request -> " + result + " : " + code + " / " + customerCode);
        mCode = code;
        mCustomerCode = customerCode;
        mResult = result;
    }

    /**
     * Must read the three fields after the base fields and in the same order as writeToParcel, or
     * the values shift.
     */
    private CloudException(Parcel in) {
        super(in);
        mCode = in.readInt();
        mCustomerCode = in.readInt();
        mResult = in.readString();
    }

    /**
     * Example: a customer code of 42 gives "42", while -1 gives an empty string, because only
     * non-negative codes count.
     */
    public String getCmsCustomerCode() {
        return isCmsCustomerCode() ? String.valueOf(getCustomerCode()) : "";
    }

    public int getCode() {
        return mCode;
    }

    public int getCustomerCode() {
        return mCustomerCode;
    }

    public String getResult() {
        return mResult;
    }

    public boolean isCmsCustomerCode() {
        return mCustomerCode >= 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mCode);
        dest.writeInt(mCustomerCode);
        dest.writeString(mResult);
    }

    /**
     * Rebuilds a CloudException, rather than a plain ParcelException, from a Parcel written by
     * writeToParcel.
     */
    public static final Creator<CloudException> CREATOR = new Creator<CloudException>() {
        @Override
        public CloudException createFromParcel(Parcel source) {
            return new CloudException(source);
        }

        @Override
        public CloudException[] newArray(int size) {
            return new CloudException[size];
        }

    };
}

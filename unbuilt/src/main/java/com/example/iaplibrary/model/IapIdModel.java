/*
 * Holds one product entry as an id paired with a type, and its companion builds a list of such
 * entries from a named file. The loader reads the file's text through FileUtil, converts it into
 * an IapIdModel array and returns a list built from it. Equality and hashing both use the two
 * fields, so entries can be matched by value.
 */
package com.example.iaplibrary.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lc.m_2;

import util.FileUtil;

import wc.g_2;
import wc.l_2;

import y9.f_2;

import z9.c_2;

public final class IapIdModel {

    public static final Companion Companion = new Companion(null);

    @c_2("id")
    private String idProduct;
    @c_2("type")
    private String type;

    public IapIdModel(String idProduct, String type) {
        l_2.f(idProduct, "idProduct");
        l_2.f(type, "type");
        this.idProduct = idProduct;
        this.type = type;
    }

    public final String getIdProduct() {
        return this.idProduct;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Each mask bit swaps in the literal string "null": bit 1 replaces idProduct and bit 2
     * replaces type, so mask 2 keeps idProduct and sets type to "null".
     */
    public IapIdModel(String idProduct, String type, int mask, g_2 marker) {
        this((mask & 1) != 0 ? "null" : idProduct, (mask & 2) != 0 ? "null" : type);
    }

    public IapIdModel() {
        // Mask 3 sets both bits, so both fields hold the text "null" rather than a null reference.
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof IapIdModel)) {
                return false;
            }
            IapIdModel iapIdModel = (IapIdModel) obj;
            if (!l_2.a(this.idProduct, iapIdModel.idProduct) || !l_2.a(this.type, iapIdModel.type)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 times the id hash plus the type hash, using the same two fields that equals
        // compares.
        return (this.idProduct.hashCode() * 31) + this.type.hashCode();
    }

    @Override
    public String toString() {
        return "IapIdModel(idProduct=" + this.idProduct + ", type=" + this.type + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public final List<IapIdModel> loadModelsFromFile(Context context, String nameFile) {
            l_2.f(context, "context");
            l_2.f(nameFile, "nameFile");
            ArrayList arrayList = new ArrayList<>();
            // Any failure while reading or parsing is swallowed, so the caller gets the list as
            // built so far, which is empty if reading or parsing failed.
            try {
                IapIdModel[] models = new f_2().j(FileUtil.INSTANCE.readText(nameFile, context), IapIdModel[].class);
                l_2.e(models, "ads");
                m_2.n(arrayList, models);
            } catch (Exception unused) {
            }
            return arrayList;
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}

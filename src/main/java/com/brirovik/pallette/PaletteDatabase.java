/*
 * Opens two SQLite files through lazy, synchronized getters, so each is created at most once per
 * process. Each database ensures its palette table exists and hands out one PaletteDao_Impl bound
 * to itself.
 */
package com.brirovik.pallette;

import androidx.room.RoomDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.palette.PaletteDao;
import app.palette.PaletteDao_Impl;

/**
 * Two palette databases, one SQLite file each: the remembered colours (记忆色) and the custom
 * colours (自定义). Both hold the table palette(id, color).
 */
public class PaletteDatabase extends RoomDatabase {
    public static PaletteDatabase remembered, custom;

    public PaletteDao dao;

    public PaletteDatabase(Context context, String name) {
        // Opens the file in the app's private database folder, creating it the first time.
        super(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
        // IF NOT EXISTS keeps the existing rows when the file is opened again.
        db.execSQL("CREATE TABLE IF NOT EXISTS palette(id INTEGER PRIMARY KEY AUTOINCREMENT, color INTEGER)");
    }

    // 记忆色
    public static synchronized PaletteDatabase getRememberedDatabase(Context context) {
        // The context is used only on the first call; later calls return the same instance.
        if (remembered == null) remembered = new PaletteDatabase(context, "palette_jiyise.db");
        return remembered;
    }

    // 自定义
    public static synchronized PaletteDatabase getCustomDatabase(Context context) {
        if (custom == null) custom = new PaletteDatabase(context, "palette_zidingyi.db");
        return custom;
    }

    public synchronized PaletteDao paletteDao() {
        // Created once per database and reused by later calls.
        if (dao == null) dao = new PaletteDao_Impl(this);
        return dao;
    }
}

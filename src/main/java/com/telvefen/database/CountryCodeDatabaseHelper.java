/*
 * Serves a country list from a prebuilt SQLite file through OrmLite. copyDataBase() must run
 * before getCountryInformation(): without the copied file, opening the helper creates an empty
 * database, because onCreate builds no tables, and the query then fails with SQLException.
 * getCountryInformation() closes the helper when it is done, so each call opens the file again.
 */
package com.telvefen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.telvefen.beans.CountryInformationBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only country list (English name, dialling code, longest national number, nationality)
 * shipped as a ready-made SQLite database in assets. copyDataBase() puts it in the app's
 * databases folder, where getCountryInformation() reads it.
 */
public class CountryCodeDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "country_codes.db";
    /**
     * With no version above 1 shipped, onUpgrade is never reached.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context mContext;

    public CountryCodeDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * The tables come with the copied file, so there is nothing to create.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
    }

    /**
     * Copies the bundled database over the one in the databases folder.
     */
    public void copyDataBase() throws IOException {
        File target = mContext.getDatabasePath(DATABASE_NAME);
        File folder = target.getParentFile();
        // getDatabasePath only names the file, and the databases folder may not exist before any
        // database has been opened.
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        InputStream input = mContext.getAssets().open(DATABASE_NAME);
        // FileOutputStream truncates the existing file, so a second copy fully replaces the first.
        OutputStream output = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; each pass writes only
            // the bytes actually read.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } finally {
            output.close();
            input.close();
        }
    }

    /**
     * @return every country, in the order the file lists them (alphabetical by English name)
     */
    public List<CountryInformationBean> getCountryInformation() throws SQLException {
        try {
            Dao<CountryInformationBean, Void> dao = getDao(CountryInformationBean.class);
            // The results go into a fresh ArrayList, so the caller owns the list after the helper
            // is closed.
            return new ArrayList<CountryInformationBean>(dao.queryForAll());
        } finally {
            // Runs even when the query throws, so a failed read still releases the connection.
            close();
        }
    }
}

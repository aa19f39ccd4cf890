/*
 * Holds the shared parameter list and moves it between memory and the database: restoreFromDb
 * loads every parameter, and storeIntoDb writes each one's integer and string values back in one
 * transaction.
 */
package com.zennetor.tt.library.activity;

import android.app.ListActivity;

import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Parameter;

import java.util.ArrayList;

public class ParameterPreferences extends ListActivity {
    public static ArrayList<Parameter> parameterList;

    /**
     * Updates each parameter by its id with both of its values; parameterList must have been
     * loaded by restoreFromDb first.
     */
    public static void storeIntoDb() {
        DataHelper.checkDbOpen();
        DataHelper.db.beginTransaction();

        for (int i = 0; i < parameterList.size(); i++) {
            Parameter param = parameterList.get(i);
            DataHelper.updateParameter(param.id, param.valueInt, param.valueString);
        }

        DataHelper.db.setTransactionSuccessful();
        DataHelper.db.endTransaction();
    }

    public static void restoreFromDb() {
        parameterList = DataHelper.selectAllParameters();
    }
}

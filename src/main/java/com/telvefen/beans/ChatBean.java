/*
 * Relies on the implicit no-argument constructor, which ORMLite needs in order to build rows.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Table of the ORMLite database that DatabaseHelper creates and offers a DAO for. Chat messages
 * themselves are kept by the chat cache (DatabaseHelperChat); no code reads or writes rows here,
 * so the table holds only its key.
 */
@DatabaseTable
public class ChatBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * generatedId makes the database assign id on insert; a value set beforehand is not used.
     */
    @DatabaseField(generatedId = true)
    private int id;
}

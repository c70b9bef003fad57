/*
 * Keeps categories and phrases in a SQLite database that is created and filled from two
 * tab-separated assets the first time it is opened; later, only the favorite flags change. Every
 * phrase query appends its own clause to one shared SELECT that joins each phrase to its
 * category's name and maps the eleven columns, in order, onto the Phrase constructor.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import model.Category;
import model.Phrase;

/**
 * The phrase database. On first use it is filled from assets/categories.tsv and
 * assets/phrases.tsv; afterwards only the favorite flags ("0" or "1") change.
 */
public class FavoriteManager extends SQLiteOpenHelper {
    /**
     * Shared column list: it both creates the two tables and selects categories, so its order
     * fixes the order of the Category constructor's translation arguments.
     */
    private static final String LANGUAGES = "french, spanish, german, italian, turkish, russian, arabic";
    /**
     * The trailing space keeps the join apart from the WHERE or ORDER BY clause each caller
     * appends.
     */
    private static final String PHRASES = "SELECT p.id, p.text, p.french, p.spanish, p.german, p.italian,"
            + " p.turkish, p.russian, p.arabic, c.name, p.favorite"
            + " FROM phrases p JOIN categories c ON c.id = p.category_id ";

    private final Context context;

    public FavoriteManager(Context context) {
        super(context, "phrases.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT, image TEXT, " + LANGUAGES + ")");
        db.execSQL("CREATE TABLE phrases (id INTEGER PRIMARY KEY, category_id INTEGER, text TEXT, "
                + LANGUAGES + ", favorite TEXT NOT NULL DEFAULT '0')");
        // onCreate runs inside a transaction that SQLiteOpenHelper opens, so an import that throws
        // leaves no half-filled tables, and the next open tries again.
        insertRows(db, "categories", "categories.tsv");
        insertRows(db, "phrases", "phrases.tsv");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts each line of a tab-separated asset into table; its first line names the columns. */
    private void insertRows(SQLiteDatabase db, String table, String asset) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            // The header maps the fields by name, so the asset's column order need not match the
            // table's. A header name that is not a column makes insertOrThrow throw, and so does a
            // line with fewer fields than the header, because split drops trailing empty fields.
            String[] columns = reader.readLine().split("\t");
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split("\t");
                ContentValues values = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    values.put(columns[i], fields[i]);
                }
                db.insertOrThrow(table, null, values);
            }
        } catch (IOException e) {
            // Rethrowing as an unchecked exception lets the failure pass out of onCreate, which
            // cannot declare IOException.
            throw new IllegalStateException("Cannot read " + asset, e);
        }
    }

    /** Opens the database, creating and filling it on first use. */
    public void load() {
        // Calling this early runs the asset import on the caller's thread instead of during the
        // first query.
        getWritableDatabase();
    }

    public List<Category> getCategories() {
        List<Category> categories = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT id, name, image, " + LANGUAGES + " FROM categories ORDER BY id", null)) {
            while (c.moveToNext()) {
                categories.add(new Category(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9)));
            }
        }
        return categories;
    }

    public List<Phrase> getPhrasesByCategory(String categoryId) {
        return phrases(PHRASES + "WHERE p.category_id = ? ORDER BY p.id", categoryId);
    }

    /** The phrases of the category whose English text contains query. */
    public List<Phrase> searchPhrases(String categoryId, String query) {
        // The query is bound as a parameter inside % wildcards; SQLite's LIKE ignores ASCII case,
        // so TICKET matches ticket. A % or _ typed by the user still acts as a wildcard.
        return phrases(PHRASES + "WHERE p.category_id = ? AND p.text LIKE ? ORDER BY p.id",
                categoryId, "%" + query + "%");
    }

    public List<Phrase> getFavorites() {
        return phrases(PHRASES + "WHERE p.favorite = ? ORDER BY p.id", "1");
    }

    /** At most limit phrases, in random order. */
    public List<Phrase> getRandomWords(int limit) {
        // The limit is bound as text, which SQLite converts to an integer for LIMIT; a limit
        // larger than the table returns every phrase once.
        return phrases(PHRASES + "ORDER BY RANDOM() LIMIT ?", String.valueOf(limit));
    }

    /** Stores the favorite flag (1 or 0) of the phrase. */
    public void updateFavorite(int favorite, String id) {
        ContentValues values = new ContentValues();
        values.put("favorite", String.valueOf(favorite));
        // The text id is compared against the integer primary key; an unknown id changes no row
        // and raises no error.
        getWritableDatabase().update("phrases", values, "id = ?", new String[]{id});
    }

    private List<Phrase> phrases(String sql, String... args) {
        List<Phrase> phrases = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                phrases.add(new Phrase(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9), c.getString(10)));
            }
        }
        return phrases;
    }
}

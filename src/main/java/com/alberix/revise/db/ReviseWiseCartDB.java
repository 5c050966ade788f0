/*
 * Keeps cart entries in a local SQLite table, one row per cart_id, and exposes insert, query,
 * count and delete operations over it. The constructor opens the database through the nested
 * helper and compiles the insert statement once; insertCart then reuses that statement for every
 * row. The showInCart text column splits the rows: the 'yes' rows are the visible cart
 * (selectALLWithCombo, getCountOfCartItems), and the 'no' rows are found through their testBookId
 * (selectAllBooksInsideBundle). The helper creates the table at schema version 29 and adds missing
 * columns when an older file is upgraded.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.CartDbBean;

import java.util.ArrayList;

public class ReviseWiseCartDB {

	private SQLiteDatabase db;
	private Context context;
	/**
	 * Compiled once in the constructor against the open database and re-bound on each insertCart
	 * call, so one instance's inserts share this single statement.
	 */
	private SQLiteStatement insertStmt;
	private static final String INSERT_CART = "insert into reviseWiseCartTable"
			+ "(table_name,cart_id,cart_thumbnail_url,cart_download_url,cart_description,cart_title,price,author,purchase_type,testBookCategory,showInCart,bookType, testBookId, noOfyearsSubscription, isFreeBook, originalPrice) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * The database must be opened before compileStatement, because the statement belongs to that
	 * connection.
	 */
	public ReviseWiseCartDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_CART);
	}

	/**
	 * Returns the same connection the queries below use, so changes made through it show up in
	 * them.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Binds all 16 placeholders in the column order of INSERT_CART and returns the new rowid. It
	 * returns -1 when any bind or the insert throws. A cart_id already in the table breaks the
	 * PRIMARY KEY constraint, so that insert fails and the method returns -1. A null String
	 * argument also ends at -1, because Android's bindString rejects null.
	 */
	public long insertCart(String table_name, int cart_id,
			String cart_thumbnail_url, String cart_download_url,
			String cart_description, String cart_title, double price,
			String author, String purchase_type, String testBookCategory, String showInCart,
			String bookType, int testBookId, int noOfyearsSubscription,int isFreeBook, double originalPrice) {
		try {
			insertStmt.bindString(1, table_name);
			// Integer arguments such as cart_id, testBookId, noOfyearsSubscription and isFreeBook
			// are bound as doubles. The INTEGER columns store whole numbers like 5.0 as the
			// integer 5.
			insertStmt.bindDouble(2, cart_id);
			insertStmt.bindString(3, cart_thumbnail_url);
			insertStmt.bindString(4, cart_download_url);
			insertStmt.bindString(5, cart_description);
			insertStmt.bindString(6, cart_title);
			insertStmt.bindDouble(7, price);
			insertStmt.bindString(8, author);
			insertStmt.bindString(9, purchase_type);
			insertStmt.bindString(10, testBookCategory);
			insertStmt.bindString(11, showInCart);
			insertStmt.bindString(12, bookType);
			insertStmt.bindDouble(13, testBookId);
			insertStmt.bindDouble(14, noOfyearsSubscription);
			insertStmt.bindDouble(15, isFreeBook);
			insertStmt.bindDouble(16, originalPrice);
			return insertStmt.executeInsert();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Maps every row of the table to a CartDbBean, whatever its showInCart value. The result is
	 * empty when the table is empty.
	 */
	public ArrayList<CartDbBean> selectAll() {
		ArrayList<CartDbBean> list = new ArrayList<CartDbBean>();
		Cursor cursor = db.rawQuery("SELECT * FROM reviseWiseCartTable", null);
		try {
			if (cursor.moveToFirst()) {
				do {
					// Column indexes are looked up by name for each row, so the mapping does not
					// depend on column order. That matters because columns added by onUpgrade sit
					// after the original ones.
					CartDbBean db = new CartDbBean();
					db.setCartId(cursor.getInt(cursor.getColumnIndex("cart_id")));
					db.setCartThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("cart_thumbnail_url")));
					db.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
					db.setCart_download_url(cursor.getString(cursor
							.getColumnIndex("cart_download_url")));
					db.setCart_description(cursor.getString(cursor
							.getColumnIndex("cart_description")));
					db.setCart_title(cursor.getString(cursor
							.getColumnIndex("cart_title")));
					// Price and originalPrice are read back with getInt, although insertCart binds
					// them as doubles.
					db.setPrice(cursor.getInt(cursor
							.getColumnIndex("price")));
					db.setOriginalPrice(cursor.getInt(cursor
							.getColumnIndex("originalPrice")));
					db.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					db.setCart_purchaseType(cursor.getString(cursor
							.getColumnIndex("purchase_type")));
					db.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					db.setShowInCart(cursor.getString(cursor
							.getColumnIndex("showInCart")));
					db.setBookType(cursor.getString(cursor
							.getColumnIndex("bookType")));
					db.setTestBookId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					db.setNoOfyearsSubscription(cursor.getInt(cursor
							.getColumnIndex("noOfyearsSubscription")));
					db.setIsFreeBook(cursor.getInt(cursor
							.getColumnIndex("isFreeBook")));
					list.add(db);
				} while (cursor.moveToNext());
			}
			// The cursor is closed only on this path; if mapping throws, the catch prints the
			// error and returns the rows collected so far.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Returns the rows whose testBookId equals bookGroupId and whose showInCart is 'no', so these
	 * rows never appear in selectALLWithCombo. For example, two rows inserted with testBookId 12
	 * and showInCart 'no' both come back for bookGroupId 12. The id is concatenated into the SQL
	 * as a quoted literal, and SQLite converts it to compare with the INTEGER column.
	 */
	public ArrayList<CartDbBean> selectAllBooksInsideBundle(int bookGroupId) {
		ArrayList<CartDbBean> list = new ArrayList<CartDbBean>();
		String query = ("SELECT * FROM reviseWiseCartTable where testBookId='"
				+ bookGroupId + "' AND showInCart = 'no' ");
		Cursor cursor = db.rawQuery(query, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					CartDbBean db = new CartDbBean();
					db.setCartId(cursor.getInt(cursor.getColumnIndex("cart_id")));
					db.setCartThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("cart_thumbnail_url")));
					db.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
					db.setCart_download_url(cursor.getString(cursor
							.getColumnIndex("cart_download_url")));
					db.setCart_description(cursor.getString(cursor
							.getColumnIndex("cart_description")));
					db.setCart_title(cursor.getString(cursor
							.getColumnIndex("cart_title")));
					db.setPrice(cursor.getInt(cursor
							.getColumnIndex("price")));
					db.setOriginalPrice(cursor.getInt(cursor
							.getColumnIndex("originalPrice")));
					db.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					db.setCart_purchaseType(cursor.getString(cursor
							.getColumnIndex("purchase_type")));
					db.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					db.setShowInCart(cursor.getString(cursor
							.getColumnIndex("showInCart")));
					db.setBookType(cursor.getString(cursor
							.getColumnIndex("bookType")));
					db.setTestBookId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					db.setNoOfyearsSubscription(cursor.getInt(cursor
							.getColumnIndex("noOfyearsSubscription")));
					db.setIsFreeBook(cursor.getInt(cursor
							.getColumnIndex("isFreeBook")));
					list.add(db);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	

	/**
	 * Same row mapping as selectAll, but only rows whose showInCart is exactly 'yes'. A value
	 * other than 'yes' or 'no' leaves a row out of both this list and selectAllBooksInsideBundle.
	 */
	public ArrayList<CartDbBean> selectALLWithCombo() {
		ArrayList<CartDbBean> list = new ArrayList<CartDbBean>();
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM reviseWiseCartTable where showInCart='yes'",
						null);
		try {
			if (cursor.moveToFirst()) {
				do {
					CartDbBean db = new CartDbBean();
					db.setCartId(cursor.getInt(cursor.getColumnIndex("cart_id")));
					db.setCartThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("cart_thumbnail_url")));
					db.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
					db.setCart_download_url(cursor.getString(cursor
							.getColumnIndex("cart_download_url")));
					db.setCart_description(cursor.getString(cursor
							.getColumnIndex("cart_description")));
					db.setCart_title(cursor.getString(cursor
							.getColumnIndex("cart_title")));
					db.setPrice(cursor.getInt(cursor
							.getColumnIndex("price")));
					db.setOriginalPrice(cursor.getInt(cursor
							.getColumnIndex("originalPrice")));
					db.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					db.setCart_purchaseType(cursor.getString(cursor
							.getColumnIndex("purchase_type")));
					db.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					db.setShowInCart(cursor.getString(cursor
							.getColumnIndex("showInCart")));
					db.setBookType(cursor.getString(cursor
							.getColumnIndex("bookType")));
					db.setTestBookId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					db.setNoOfyearsSubscription(cursor.getInt(cursor
							.getColumnIndex("noOfyearsSubscription")));
					db.setIsFreeBook(cursor.getInt(cursor
							.getColumnIndex("isFreeBook")));
					list.add(db);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Uses the same filter as selectALLWithCombo, so the count always equals that method's list
	 * size. The cursor's row count is used without reading any rows.
	 */
	public int getCountOfCartItems() {
		ArrayList<CartDbBean> list = new ArrayList<CartDbBean>();
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM reviseWiseCartTable where showInCart='yes'",
						null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}


	/**
	 * True when the table has at least one row of any showInCart value, including the 'no' rows
	 * behind bundles.
	 */
	public boolean isCartExists() {
		Cursor cursor = db.rawQuery("SELECT cart_id FROM reviseWiseCartTable",
				null);
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Because cart_id is the primary key, the count here is 0 or 1.
	 */
	public boolean isInCart(int caId) {
		String query = ("SELECT * FROM reviseWiseCartTable where cart_id='"
				+ caId + "'");
		Cursor cursor = db.rawQuery(query, null);
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}
	
	/**
	 * Returns every cart_id as a decimal string, in cursor order. The result is null, not an empty
	 * array, when the table has no rows, so callers must check for null.
	 */
	public String[] selectCartId() {
		String[] cartID = null;
		Cursor cursor = db
				.rawQuery("SELECT cart_id FROM reviseWiseCartTable", null);
		int size = 0;
		try {
			if (cursor.moveToFirst()) {
				// The array is sized from the row count before the loop, so size always ends at
				// cartID.length.
				cartID = new String[cursor.getCount()];
				do {
					int caid = cursor.getInt(cursor.getColumnIndex("cart_id"));
					cartID[size] = String.valueOf(caid);
					size++;

				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cartID;
	}

	/**
	 * Runs the same query as isInCart and gives the same answer for the same id.
	 */
	public boolean isInCartVirtualBook(int caId) {
		String query = ("SELECT * FROM reviseWiseCartTable where cart_id='"
				+ caId + "'");
		Cursor cursor = db.rawQuery(query, null);
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Takes cart ids as strings and returns the cart_title of each row whose cart_id is among
	 * them, not the ids themselves. Ids that match no row add nothing, so the result can be
	 * shorter than the input. It is null when none match. For example, ["3","9"] with only cart 3
	 * stored returns just the title of cart 3.
	 */
	public String[] selectNonExistCartId(String[] list) {

		// One placeholder per element lets rawQuery bind each id as a separate argument. A list of
		// three ids builds IN (?,?,?).
		String query = ("SELECT cart_title FROM reviseWiseCartTable where cart_id IN ("
				+ makePlaceholders(list.length) + ")");
		Cursor cursor = db.rawQuery(query, list);
		String[] cartIds = null;
		String cartIdTitle = "cart_title";

		int size = 0;
		try {
			if (cursor.moveToFirst()) {
				cartIds = new String[cursor.getCount()];
				do {
					String caid = cursor.getString(cursor
							.getColumnIndex(cartIdTitle));
					cartIds[size] = caid;
					size++;

				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cartIds;
	}
	

	/**
	 * Builds len question marks separated by commas, with no trailing comma. For len 3 the loop
	 * appends "?," twice and then "?", giving "?,?,?". For len 0 it returns an empty string.
	 */
	private String makePlaceholders(int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			if (i == (len - 1))
				sb.append("?");
			else
				sb.append("?,");
		}
		return sb.toString();
	}
	
	/**
	 * Passing a null where clause to delete removes every row, both 'yes' and 'no'.
	 */
	public void deleteAll() {
		try {
			db.delete("reviseWiseCartTable",null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With cart_id as the primary key, this removes at most one row. A missing id deletes nothing
	 * and does not throw.
	 */
	public void deleteRow(int cartId) {
		try {
			db.delete("reviseWiseCartTable", "cart_id=" + cartId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			// The database file name and version 29 decide when onCreate or onUpgrade runs.
			// Raising the version makes existing installs go through onUpgrade.
			super(context, "reviseWiseCart", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A fresh install gets every column at once, so no upgrade step runs for it.
			db.execSQL("CREATE TABLE reviseWiseCartTable (table_name TEXT,cart_id INTEGER,cart_thumbnail_url TEXT,cart_download_url TEXT,cart_description TEXT,cart_title TEXT,price INTEGER, author TEXT, purchase_type TEXT,testBookCategory TEXT,showInCart TEXT,bookType TEXT,testBookId INTEGER,noOfyearsSubscription INTEGER,isFreeBook INTEGER, originalPrice INTEGER, PRIMARY KEY(cart_id))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			try {
				// Runs on every upgrade, whatever the old version. On a file that already has
				// isFreeBook, it throws and only prints the error.
				db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN isFreeBook INTEGER");
			} catch (Exception e1) {
				try {
					e1.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			
			try {
				try {
					db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN originalPrice INTEGER");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Only the case for the old version runs; it adds the columns that version lacks
				switch (oldVersion) {
				case 1:
					// All four ALTERs share one try, so if one throws, for example because
					// showInCart already exists, the ones after it in this case are skipped.
					try {
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN showInCart TEXT");
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN bookType TEXT");
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN testBookId INTEGER");
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 2:
					try {
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN showInCart TEXT");
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN bookType TEXT");
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN testBookId INTEGER");
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 3:
					try {
						// For old versions 3 to 6, showInCart and bookType are assumed to exist,
						// and only the two later columns are added.
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN testBookId INTEGER");
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 4:
					try {
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN testBookId INTEGER");
						db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					break;
					case 5:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN testBookId INTEGER");
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 6:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN testBookId INTEGER");
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 7:
						try {
							// For old versions 7 to 18, only noOfyearsSubscription is added.
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 8:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 9:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 10:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 11:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 12:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 13:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 14:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 15:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 16:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 17:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
					case 18:
						try {
							db.execSQL("ALTER TABLE reviseWiseCartTable ADD COLUMN noOfyearsSubscription INTEGER");						
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						break;
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

}

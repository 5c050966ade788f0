/*
 * Keeps a local record of cart purchases in a SQLite table keyed by cart_id, with insert, lookups,
 * update and deletes by that key. The constructor opens the database through OpenHelper and
 * compiles one insert statement, which insertCart rebinds on every call. The lookups by cart id
 * build their SQL from the int id. Since cart_id is the primary key, each lookup matches at most
 * one row. The read methods fill CartDbBean objects, but only selectAllForTrans and selectACart
 * read the three book columns.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.db.bean.CartDbBean;

import java.util.ArrayList;

public class RWCartTransactionDB{

	/**
	 * The placeholder order must match the bind indexes 1 to 11 in insertCart.
	 */
	private static final String INSERT_CART = "insert into reviseWiseTransactionTable(cart_id,trasaction_id,productName,amount,totalAmount,actualResponse,purchaseTime,trans_api,bookType,virtualBooksIds,bookTitles ) values (?,?,?,?,?,?,?,?,?,?,?)";

	private Context context;
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;


	public RWCartTransactionDB(Context context){
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		db = openHelper.getWritableDatabase();
		insertStmt = db.compileStatement(INSERT_CART);
	}

	public SQLiteDatabase getDb() {
		return db;
	}


	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// Version 29 is what onUpgrade compares against when an older database file is opened.
			super(context, "reviseWiseTrans", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The PRIMARY KEY on cart_id allows one row per cart. A second insert with the same
			// cart_id fails the constraint, and insertCart turns that into -1.
			db.execSQL("CREATE TABLE reviseWiseTransactionTable (cart_id INTEGER, trasaction_id INTEGER,productName TEXT,amount INTEGER,totalAmount INTEGER,actualResponse TEXT,purchaseTime TEXT,trans_api INTEGER,bookType TEXT,virtualBooksIds TEXT,bookTitles TEXT,PRIMARY KEY(cart_id))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// Only databases at version 1 or 2 get the three book columns added, and both cases
			// run the same statements. Any other old version leaves the switch unchanged. For
			// example, a version-1 file opened at version 29 runs case 1 and gains bookType,
			// virtualBooksIds and bookTitles.
			switch (oldVersion) {      
			case 1:                   
				db.execSQL("ALTER TABLE reviseWiseTransactionTable ADD COLUMN bookType INTEGER");
				db.execSQL("ALTER TABLE reviseWiseTransactionTable ADD COLUMN virtualBooksIds TEXT");
				db.execSQL("ALTER TABLE reviseWiseTransactionTable ADD COLUMN bookTitles TEXT");
				break;
			case 2:
				db.execSQL("ALTER TABLE reviseWiseTransactionTable ADD COLUMN bookType INTEGER");
				db.execSQL("ALTER TABLE reviseWiseTransactionTable ADD COLUMN virtualBooksIds TEXT");
				db.execSQL("ALTER TABLE reviseWiseTransactionTable ADD COLUMN bookTitles TEXT");
				break;
			}
		}


	}


	public long insertCart(int cart_id, int trasaction_id, String productName, double amount, double totalAmount,
			String actualResponse,String purchaseTime,int trans_api,String bookType,String virtualBooksIds, String bookTitles) {
		try {
			// There is no clearBindings call, because every one of the eleven slots is rebound on
			// each call.
			insertStmt.bindDouble(1, cart_id);
			insertStmt.bindDouble(2, trasaction_id);
			// bindString throws IllegalArgumentException on a null value, so a null string
			// argument ends in the catch and returns -1.
			insertStmt.bindString(3, productName);
			// Amounts are bound as REAL into INTEGER columns. Under SQLite affinity, 10.0 is
			// stored as the integer 10, while 9.99 stays a real.
			insertStmt.bindDouble(4, amount);
			insertStmt.bindDouble(5, totalAmount);
			insertStmt.bindString(6, actualResponse);
			insertStmt.bindString(7, purchaseTime);
			insertStmt.bindDouble(8, trans_api);
			insertStmt.bindString(9, bookType);
			insertStmt.bindString(10, virtualBooksIds);
			insertStmt.bindString(11, bookTitles);
			return insertStmt.executeInsert();
		} 
		catch (Exception e) 
		{

			// The cart id is logged so the failing row can be identified next to the stack trace.
			Log.d("TAG rwcart" , String.valueOf(cart_id));
			e.printStackTrace();
		}

		return -1;
	}

	public ArrayList<CartDbBean> selectAll() {

		ArrayList<CartDbBean> lst = new ArrayList<CartDbBean>();
		// Only eight columns are copied below, so bookType, virtualBooksIds and bookTitles stay
		// unset on these beans.
		Cursor cursor = db.rawQuery("SELECT * FROM reviseWiseTransactionTable",
				new String[] {});
		try 
		{
			if (cursor.moveToFirst()) {
				do {
					CartDbBean cartDbBean = new CartDbBean();
					cartDbBean.setCartId(cursor.getInt(cursor.getColumnIndex("cart_id")));
					cartDbBean.setTranactionId(cursor.getInt(cursor.getColumnIndex("trasaction_id")));
					cartDbBean.setActualResponse(cursor.getString(cursor.getColumnIndex("actualResponse")));
					cartDbBean.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
					cartDbBean.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
					cartDbBean.setPurchaseTime(cursor.getString(cursor.getColumnIndex("purchaseTime")));
					cartDbBean.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("totalAmount")));
					cartDbBean.setTrans_api(cursor.getInt(cursor.getColumnIndex("trans_api")));
					lst.add(cartDbBean);
				} while (cursor.moveToNext());
			}
			// The cursor is closed inside the try, after all rows have been read.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}

	public boolean isInCart(int cartId) 
	{
		// The int is written inside quotes, and the INTEGER affinity of cart_id converts '5' to 5
		// for the comparison, so the row with cart id 5 matches.
		String sql = "SELECT * FROM reviseWiseTransactionTable where cart_id='" + cartId + "'";
		Cursor c = db.rawQuery(sql, new String[] {});
		boolean exist = (c.getCount() > 0);
		c.close();

		return exist;
	}

	/**
	 * Returns every cart id as a decimal string in query order, or an empty array when the table
	 * has no rows.
	 */
	public String[] selectAllCartid() {

		ArrayList<String> lst = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT cart_id FROM reviseWiseTransactionTable",
				new String[] {});
		try 
		{
			if (cursor.moveToFirst()) {
				do {

					lst.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("cart_id"))));
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return lst.toArray(new String[lst.size()]);
	}

	public int selectTransactionId(int cartId) {

		// The value stays 0 when no row matches, so callers cannot tell a missing cart from a
		// stored transaction id of 0.
		int trasaction_id = 0;
		String sql = "SELECT trasaction_id FROM reviseWiseTransactionTable where cart_id='" + cartId + "'";
		Cursor cursor = db.rawQuery(sql,new String[] {});
		try 
		{
			if (cursor.moveToFirst()) 
			{
				do 
				{
					// The do-while keeps the value of the last row read, and with cart_id unique
					// that is the only row.
					trasaction_id = cursor.getInt(cursor.getColumnIndex("trasaction_id"));
				} 
				while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("trasaction_id "+trasaction_id);
		return trasaction_id;
	}
	
	public int selectTrans_api(int cartId) {

		// As with selectTransactionId, the result defaults to 0 when the cart id is absent.
		int trans_api = 0;
		String sql = "SELECT trans_api FROM reviseWiseTransactionTable where cart_id='" + cartId + "'";
		Cursor cursor = db.rawQuery(sql,new String[] {});
		try 
		{
			if (cursor.moveToFirst()) 
			{
				do {

					trans_api = cursor.getInt(cursor.getColumnIndex("trans_api"));
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("trans_api "+trans_api);
		return trans_api;
	}
	
	/**
	 * Unlike selectAll, this also reads the three book columns, for every row whose trans_api
	 * equals the argument.
	 */
	public ArrayList<CartDbBean> selectAllForTrans(int trans_apiVal) {

		ArrayList<CartDbBean> lst = new ArrayList<CartDbBean>();
		String sql = "SELECT * FROM reviseWiseTransactionTable where trans_api='"+trans_apiVal+"'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		try 
		{
			if (cursor.moveToFirst()) {
				do {
					CartDbBean cartDbBean = new CartDbBean();
					cartDbBean.setCartId(cursor.getInt(cursor.getColumnIndex("cart_id")));
					cartDbBean.setTranactionId(cursor.getInt(cursor.getColumnIndex("trasaction_id")));
					cartDbBean.setActualResponse(cursor.getString(cursor.getColumnIndex("actualResponse")));
					cartDbBean.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
					cartDbBean.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
					cartDbBean.setPurchaseTime(cursor.getString(cursor.getColumnIndex("purchaseTime")));
					cartDbBean.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("totalAmount")));
					cartDbBean.setTrans_api(cursor.getInt(cursor.getColumnIndex("trans_api")));
					cartDbBean.setBookType(cursor.getString(cursor.getColumnIndex("bookType")));
					cartDbBean.setVirtualBooksIds(cursor.getString(cursor.getColumnIndex("virtualBooksIds")));
					cartDbBean.setBookTitles(cursor.getString(cursor.getColumnIndex("bookTitles")));
					
					lst.add(cartDbBean);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return lst;

	}
	
	public CartDbBean selectACart(int cartId) 
	{
		String sql = "SELECT * FROM reviseWiseTransactionTable where cart_id='" + cartId + "'";
		Cursor cursor1 = db.rawQuery(sql, new String[] {});
		// A new bean is returned even when no row matches; in that case none of its setters has
		// been called, and the method never returns null.
		CartDbBean cartDbBean1 = new CartDbBean();
		try 
		{
			if (cursor1.moveToFirst()) {
				do {	
					cartDbBean1.setCartId(cursor1.getInt(cursor1.getColumnIndex("cart_id")));
					cartDbBean1.setTranactionId(cursor1.getInt(cursor1.getColumnIndex("trasaction_id")));
					cartDbBean1.setActualResponse(cursor1.getString(cursor1.getColumnIndex("actualResponse")));
					cartDbBean1.setAmount(cursor1.getDouble(cursor1.getColumnIndex("amount")));
					cartDbBean1.setProductName(cursor1.getString(cursor1.getColumnIndex("productName")));
					cartDbBean1.setPurchaseTime(cursor1.getString(cursor1.getColumnIndex("purchaseTime")));
					cartDbBean1.setTotalAmount(cursor1.getDouble(cursor1.getColumnIndex("totalAmount")));
					cartDbBean1.setTrans_api(cursor1.getInt(cursor1.getColumnIndex("trans_api")));
					cartDbBean1.setBookType(cursor1.getString(cursor1.getColumnIndex("bookType")));
					cartDbBean1.setVirtualBooksIds(cursor1.getString(cursor1.getColumnIndex("virtualBooksIds")));
					cartDbBean1.setBookTitles(cursor1.getString(cursor1.getColumnIndex("bookTitles")));
				} while (cursor1.moveToNext());
			}
			if (cursor1 != null && !cursor1.isClosed()) {
				cursor1.close();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return cartDbBean1;
	}

	// Deleting all rows of the table.
	public void deleteAll() {
		try {
			db.delete("reviseWiseTransactionTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Deleting a row using the cart id.
	public void deleteRow(int cart_id) {
		try {
			// The int id is concatenated into the where clause; an id with no row deletes nothing
			// and raises no error.
			db.delete("reviseWiseTransactionTable","cart_id" + "=" + cart_id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// Given id -updating a value in a row
	public boolean updateTestBook(int id,int transactionid,String productName, double amount, double tmount, String actualres, String purchasetime, int trans_api) 
	{
		// cart_id and the three book columns are left untouched; only these seven fields are
		// overwritten.
		ContentValues newValues = new ContentValues();

		newValues.put("trasaction_id", transactionid);
		newValues.put("productName", productName);
		newValues.put("amount", amount);
		newValues.put("totalAmount", tmount);
		newValues.put("actualResponse", actualres);
		newValues.put("purchaseTime", purchasetime);
		newValues.put("trans_api", trans_api);

		// update returns the number of rows changed, so the method returns true only when a row
		// with this cart id exists, and at most one can.
		return db.update("reviseWiseTransactionTable", newValues,"cart_id" + "=" + id, null) > 0;
	}

	public boolean exists(String cart_id) { 

		String sql = "SELECT * FROM reviseWiseTransactionTable where cart_id=?";
		// The id is passed as a bound text argument. Numeric affinity is applied to it against the
		// INTEGER column, so "7" finds cart 7.
		Cursor c = db.rawQuery(sql, new String[] {String.valueOf(cart_id)});

		boolean exist = (c.getCount() > 0);
		c.close();
		

		return exist;
	}


}

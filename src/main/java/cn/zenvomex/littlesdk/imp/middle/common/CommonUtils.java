/*
 * Lazily created singleton that keeps an Android Context for small helpers: an upper-case hex MD5
 * of a string, loading asset images as a Bitmap or Drawable, checking the active network, and
 * converting dp to pixels. init must be given a Context before the asset, network or density
 * helpers run, because each of them reads mContext.
 */
package cn.zenvomex.littlesdk.imp.middle.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class CommonUtils {

	private static CommonUtils myself;
	private Context mContext;

	public static CommonUtils instance() {
		if (myself == null) {
			myself = new CommonUtils();
		}
		return myself;
	}

	public void init(Context ctx) {
		this.mContext = ctx;

	}

	public String md5(String strObj) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			md.update(strObj.getBytes());
			byte[] b = md.digest();
			// upper-case hex string of the 16-byte digest
			char[] str = new char[32];
			int k = 0;

			// Each byte becomes two hex characters, high nibble first: 0x3A gives '3' then 'A'.
			// Masking with 0xF after the shift drops the sign bits that a negative byte carries
			// into int.
			for (int i = 0; i < 16; i++) {
				byte byte0 = b[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xF];
				str[k++] = hexDigits[byte0 & 0xF];
			}
			resultString = new String(str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Null when hashing fails, including for a null input.
		return resultString;
	}

	public Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = mContext.getAssets();
		try {
			// Returns null when the asset can't be opened; BitmapFactory also yields null for data
			// it can't decode.
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	public Drawable getImageDrawableFromAssetsFile(String fileName) {
		Drawable image = null;
		AssetManager am = mContext.getAssets();
		try {
			InputStream is = am.open(fileName);
			image = Drawable.createFromStream(is, null);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	public boolean isNetWorkActive() {
		ConnectivityManager connectionManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// No active network means false; otherwise that network's availability flag decides.
		if (connectionManager.getActiveNetworkInfo() == null) {

			return false;
		} else {
			return connectionManager.getActiveNetworkInfo().isAvailable();
		}
	}

	public int dpToPx(int dp) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, so 5.
		int pixels = (int) (dp * scale + 0.5f);
		return pixels;
	}

}

package file.manager;

import android.os.Handler;

import ect.emessager.sim.CipherHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the selected files to name.fe2, or decrypts .fe1/.fe2 files back to the name without
 * the suffix, one after another on a worker thread; the original goes once its copy is whole.
 * Progress goes to the browser's notification (50 or 55 start, 51 progress, 52 done, 54 or 53
 * toast, 13 reload). AES with the app's key, as the message store uses.
 */
class FileCryptTask implements Runnable {
	private static final String KEY = "ect2011";

	final FileManager manager;
	private final List<String> paths;
	private final boolean encrypt;

	FileCryptTask(FileManager manager, List<String> paths, boolean encrypt) {
		this.manager = manager;
		this.paths = paths;
		this.encrypt = encrypt;
	}

	@Override
	public void run() {
		for (String path : paths) {
			File source = new File(path);
			if (source.isDirectory()) {
				continue;
			}
			File target;
			if (encrypt) {
				target = new File(path + ".fe2");
			} else if (path.endsWith(".fe1") || path.endsWith(".fe2")) {
				target = new File(path.substring(0, path.length() - 4));
			} else {
				continue;
			}
			int totalKb = (int) (source.length() / 1024);
			manager.handler.obtainMessage(encrypt ? 50 : 55, totalKb, 0, source.getName())
					.sendToTarget();
			if (transform(source, target, encrypt, manager.handler, totalKb)) {
				source.delete();
			}
			manager.handler.sendEmptyMessage(52);
			manager.handler.sendEmptyMessage(encrypt ? 54 : 53);
		}
		manager.handler.obtainMessage(13, 12, 0).sendToTarget();
	}

	/**
	 * Writes source to target through the cipher, sending what 51 (arg1 kb done, arg2 totalKb)
	 * to progress, if given, after every 64 kb. A failed target is removed.
	 */
	static boolean transform(File source, File target, boolean encrypt, Handler progress,
			int totalKb) {
		InputStream in = null;
		OutputStream out = null;
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(
					new CipherHelper("AES", KEY, 128).keyFromPassword(KEY), "AES"));
			in = new FileInputStream(source);
			out = new CipherOutputStream(new FileOutputStream(target), cipher);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (progress != null && done % 65536 < n) {
					progress.obtainMessage(51, (int) (done / 1024), totalKb).sendToTarget();
				}
			}
			out.close();
			out = null;
			return true;
		} catch (IOException e) {
			target.delete();
			return false;
		} catch (GeneralSecurityException e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
					target.delete();
				}
			} catch (IOException e) {
				target.delete();
			}
		}
	}
}

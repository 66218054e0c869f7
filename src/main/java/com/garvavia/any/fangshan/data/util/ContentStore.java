/*
 * Keeps each named list as one serialized List in a file under the app's files directory, with
 * COLLECTION and HISTORY as the names in use. add is a read-modify-write: it reads the whole list
 * through load, removes matching entries, puts the new bean first and rewrites the file.
 */
package com.garvavia.any.fangshan.data.util;

import android.content.Context;

import com.garvavia.any.fangshan.data.bean.ContentBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 收藏及历史记录：序列化的列表，保存在应用的 files 目录，最新的在前，同一条只留一次
 */
public class ContentStore {

	public static final String COLLECTION = "collection";
	public static final String HISTORY = "history";

	@SuppressWarnings("unchecked")
	public static List<ContentBean> load(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		// Any failure, such as the missing file on first use or an unreadable one, yields a fresh
		// empty list, so a read before any add gives an empty list.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (List<ContentBean>) in.readObject();
		} catch (Exception e) {
			return new ArrayList<ContentBean>();
		}
	}

	public static void add(Context context, String name, ContentBean bean) {
		List<ContentBean> list = load(context, name);
		for (Iterator<ContentBean> it = list.iterator(); it.hasNext();) {
			ContentBean old = it.next();
			// An entry counts as the same when both url and name match, with null equal to null;
			// for example, stored [A, B, C] plus another B becomes [B, A, C].
			if (Objects.equals(old.getUrl(), bean.getUrl())
					&& Objects.equals(old.getName(), bean.getName())) {
				it.remove();
			}
		}
		list.add(0, bean);
		File file = new File(context.getFilesDir(), name);
		// The whole list is rewritten each time; if writing fails, the error is only printed and
		// the caller is not told.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

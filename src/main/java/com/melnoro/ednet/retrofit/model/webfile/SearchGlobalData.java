/*
 * Search reply with a total count and a list of SearchData hits, each naming a file with its key,
 * paths, page id, size, update time and matched shapes. equals and hashCode in SearchData and
 * ShapeData compare by value, so equal hits collapse in hash sets and list lookups find copies.
 * Both nested classes are non-static inner classes, so each instance belongs to an enclosing
 * SearchGlobalData.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SearchGlobalData implements Serializable {
    /**
     * count is taken as sent and is not derived from list.size().
     */
    int count;
    List<SearchData> list;

    public int getCount() {
        return count;
    }

    public List<SearchData> getList() {
        return list;
    }

    public class SearchData implements Serializable {
        String file_name, file_key, file_obj_id, file_path, obj_path;
        long page_id, size, update_tm;
        int file_type, folder_id;
        List<ShapeData> shapes_list;

        /**
         * Compares field by field, but folder_id is ignored. shapes_list matches when both lists
         * hold equal shapes in the same order or both are null.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            // Any SearchData matches this check, whatever enclosing object it belongs to.
            if (obj instanceof SearchData) {
                SearchData data = (SearchData) obj;
                return Objects.equals(file_name, data.file_name)
                        && file_type == data.file_type
                        && Objects.equals(file_key, data.file_key)
                        && Objects.equals(file_obj_id, data.file_obj_id)
                        && Objects.equals(file_path, data.file_path)
                        && Objects.equals(obj_path, data.obj_path)
                        && page_id == data.page_id
                        && update_tm == data.update_tm
                        && size == data.size
                        && Objects.equals(shapes_list, data.shapes_list);
            }
            // For null or other types this is Object.equals, which compares identity and so
            // returns false.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Uses exactly the fields equals compares, leaving out folder_id too, so two hits
            // differing only in folder_id are equal and hash alike.
            return Objects.hash(file_name, file_type, file_key, file_obj_id, file_path, obj_path,
                    page_id, update_tm, size, shapes_list);
        }

        /**
         * True only when file_type is exactly 2; every other value, including the default 0, gives
         * false.
         */
        public boolean isCloudFile() {
            return file_type == 2;
        }

        /**
         * update_tm is read as seconds and multiplied by 1000 for Date, so 1 becomes 1000 ms after
         * the epoch, shown in the default time zone as yyyy-MM-dd HH:mm. Any exception, such as
         * one from a null locale, yields an empty string; a value above about 9.2e15 overflows the
         * multiplication silently.
         */
        public String getDateTime(Locale locale) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
                Date date = new Date(update_tm * 1000);
                return sdf.format(date);
            } catch (Exception e) {
                return "";
            }
        }

        public String getFile_key() {
            return file_key;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_obj_id() {
            return file_obj_id;
        }

        public String getFile_path() {
            return file_path;
        }

        public int getFile_type() {
            return file_type;
        }

        public int getFolder_id() {
            return folder_id;
        }

        public String getObj_path() {
            return obj_path;
        }

        public long getPage_id() {
            return page_id;
        }

        public List<ShapeData> getShapes_list() {
            return shapes_list;
        }

        public long getSize() {
            return size;
        }

        public long getUpdate_tm() {
            return update_tm;
        }
    }

    public class ShapeData implements Serializable {
        String text;
        long ID, page_id;

        @Override
        public boolean equals(@Nullable Object obj) {
            // Same pattern as SearchData: text, ID and page_id must all match, and any other
            // object falls back to identity.
            if (obj instanceof ShapeData) {
                ShapeData data = (ShapeData) obj;
                return Objects.equals(text, data.text)
                        && ID == data.ID
                        && page_id == data.page_id;
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return Objects.hash(text, ID, page_id);
        }

        public long getID() {
            return ID;
        }

        public long getPage_id() {
            return page_id;
        }

        public String getText() {
            return text;
        }
    }
}

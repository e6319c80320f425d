/*
 * Groups cliparts under a display name and a separate search name, with the list of its cliparts.
 * Builder sets only the two names, so a built group carries a null list until setClipartDataList
 * is called. Both adapters and the detail fragment read the list through getClipartDataList.
 */
package com.melnoro.mindmaster.view.app_view.show_file.clipart;

import java.io.Serializable;
import java.util.List;

public class ClipartGroupData implements Serializable {
    private String nameU = "";
    private String name = ""; //标题

    /**
     * Stays null after build until setClipartDataList assigns it.
     */
    private List<ClipartData> clipartDataList; // 分组对应的数据

    private ClipartGroupData(Builder builder) {
        nameU = builder.nameU;
        name = builder.name;
        setClipartDataList(builder.clipartDataList);
    }

    public List<ClipartData> getClipartDataList() {
        return this.clipartDataList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns the value given to Builder.setSearchName, which is kept apart from the display name.
     */
    public String getSearchName() {
        return nameU;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list are seen here.
     */
    public void setClipartDataList(List<ClipartData> clipartDataList) {
        this.clipartDataList = clipartDataList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static final class Builder {
        private String nameU;
        private String name;
        private List<ClipartData> clipartDataList;

        private Builder() {
        }

        public ClipartGroupData build() {
            return new ClipartGroupData(this);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSearchName(String nameU) {
            this.nameU = nameU;
            return this;
        }
    }
}

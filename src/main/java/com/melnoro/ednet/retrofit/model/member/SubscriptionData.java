/*
 * Subscription snapshot holding a general expiry, a current time and a license string. It also
 * holds expiry strings per platform for note, mobile, online, mac, linux and win, a license
 * expiry, a boolean fuser flag and an int pc_exp_tag. All times stay strings, so comparing exp
 * with now needs parsing. There are no setters, and the package-private fields can be filled from
 * outside this package only by reflection.
 */
package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;

public class SubscriptionData implements Serializable {
        String exp;
        String now;
        boolean fuser;
        String note_exp;
        String mobile_exp;
        String license;
        String online_exp;
        String mac_exp;
        String linux_exp;
        String win_exp;
        String license_exp;
        int pc_exp_tag;
        public String getExp() {
            return exp;
        }

        public String getNow() {
            return now;
        }

        public boolean isFuser() {
            return fuser;
        }

        public String getNote_exp() {
            return note_exp;
        }

        public String getMobile_exp() {
            return mobile_exp;
        }

        public String getLicense() {
            return license;
        }

        public String getOnline_exp() {
            return online_exp;
        }

        public String getMac_exp() {
            return mac_exp;
        }

        public String getLinux_exp() {
            return linux_exp;
        }

        public String getWin_exp() {
            return win_exp;
        }

        public String getLicense_exp() {
            return license_exp;
        }

        public int getPc_exp_tag() {
            return pc_exp_tag;
        }

}

/*
 * Keeps the parsed init reply in one static instance: getInitData returns it, creating an empty
 * object whose content is null if none is set, and setInitData replaces it. Content carries the
 * game URL, login options and settings, while the nested types hold update, notice, exit-ad,
 * float-menu, URL-replacement and area-code entries. Every nested type except Content is an inner
 * class, so its instances belong to an enclosing InitData.
 */
package com.galrolio.sdk.overseas.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化数据, the Gson target of the init reply ({"ret", "msg", "content": {...}}).
 * Field names are the server's keys.
 */
public class InitData {

    private Content content;
    private static InitData instance;

    /**
     * 获取单例. Until init stores a reply (or the default data), content is null.
     * @return 单例对象
     */
    public static InitData getInitData() {
        // Never returns null, but a freshly created object still has null content.
        if (instance == null) {
            instance = new InitData();
        }
        return instance;
    }

    /**
     * 设置单例
     * @param initData 初始化数据
     */
    public void setInitData(InitData initData) {
        // An instance method that writes the static field, so whichever object it is called on,
        // getInitData then returns the argument; passing null makes the next getInitData create a
        // new empty object.
        instance = initData;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Static so that Gson builds it through its constructor and the list defaults below hold when
     * the reply has no such key (callers add to and read these lists without a null check).
     */
    public static class Content {
        private String game_url;
        private String orientation;
        /**
         * These defaults cover only a missing key; a key sent as JSON null still sets the field to
         * null.
         */
        private List<Replace_lp> replace_lp = new ArrayList<>();
        private List<Area_code> area_code = new ArrayList<>();
        /**
         * logins and float_setting have no default, so they are null when their keys are missing.
         */
        private String[] logins;
        /**
         * Flags such as auto_reg, is_float_show and showGameSpirit are strings rather than
         * booleans, so any check on them must compare text.
         */
        private String auto_reg;
        private String is_float_show;
        private List<Float_setting> float_setting;
        private String google_client_secret;
        private String fb_share_link;
        private String showGameSpirit;
        private String gameSpiritUrl;
        private Update update;
        private Board board;
        private Exit_ad exit_ad;

        public String getGame_url() {
            return game_url;
        }

        public String getOrientation() {
            return orientation;
        }

        public List<Replace_lp> getReplace_lp() {
            // Returns the stored list itself, so a caller's additions change the shared content.
            return replace_lp;
        }

        public List<Area_code> getArea_code() {
            return area_code;
        }

        public String[] getLogins() {
            return logins;
        }

        public String getAuto_reg() {
            return auto_reg;
        }

        public String getIs_float_show() {
            return is_float_show;
        }

        public List<Float_setting> getFloat_setting() {
            return float_setting;
        }

        public String getGoogle_client_secret() {
            return google_client_secret;
        }

        public String getFb_share_link() {
            return fb_share_link;
        }

        public String getShowGameSpirit() {
            return showGameSpirit;
        }

        public String getGameSpiritUrl() {
            return gameSpiritUrl;
        }

        public Update getUpdate() {
            return update;
        }

        public Board getBoard() {
            return board;
        }

        public Exit_ad getExit_ad() {
            return exit_ad;
        }
    }

    // 更新
    public class Update {
        /**
         * Update, Board, Exit_ad and Float_setting have no setters, so only reflection such as
         * Gson can fill their fields.
         */
        private String status;
        private String link;
        private String update_type;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getLink() {
            return link;
        }

        public String getUpdate_type() {
            return update_type;
        }

        public String getMsg() {
            return msg;
        }
    }

    // 公告
    public class Board {
        private String status;
        private String msg;
        private String board_type;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getBoard_type() {
            return board_type;
        }
    }

    // 退出广告
    public class Exit_ad {
        private String status;
        private String img;
        private String url;

        public String getStatus() {
            return status;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    // 浮标菜单设置
    public class Float_setting {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }

    // 游戏地址替换
    public class Replace_lp {
        /**
         * Each entry pairs one intercept string with one replace string.
         */
        private String intercept;
        private String replace;

        public String getIntercept() {
            return intercept;
        }

        public String getReplace() {
            return replace;
        }
    }

    // 手机区号
    public class Area_code {
        private String area;
        private String code;

        public String getArea() {
            return area;
        }

        /**
         * Area_code alone has setters, so its entries can be built or edited in code as well as
         * parsed.
         */
        public void setArea(String area) {
            this.area = area;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}

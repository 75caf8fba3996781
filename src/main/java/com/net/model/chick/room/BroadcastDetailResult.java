/*
 * Holds the details of one live broadcast and can be passed between Android components as a
 * Parcelable. The nested Response receives it inside a BaseResponse. writeToParcel writes every
 * field in a fixed order, and the Parcel constructor reads them back in exactly that order, so the
 * two must always change together. The nested ItemTab, Seat, HistoryMsg, InviteInfo, CompanyInfo,
 * Checking and LiveTheme types follow the same write/read pairing, each with its own CREATOR. Seat
 * in turn carries VideoConfigInfo items. The only logic outside parcelling is isNeedToPay, which
 * is derived from verifyType.
 */
package com.net.model.chick.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 直播详情
 **/
public class BroadcastDetailResult implements Parcelable {
    /**
     * Written first, as a plain int, so it is also the first value read back.
     */
    public int id;
    public String title;
    public String image;
    public int contentType;
    /**
     * 直播类型 0. 视频直播 1. 语音直播
     */
    public int broadcastType;
    /**
     * 直播验证类型 0.直播无密码 1.直播有密码 2.用户已付费本次直播
     */
    public int verifyType;
    /**
     * 直播状态 0.未开始 1.进行中 2.已结束 4.中断
     */
    public int broadcastState;
    /**
     * The int price and its display string priceStr are parcelled separately; nothing in this
     * class derives one from the other.
     */
    public int price;
    public String priceStr;
    /**
     * Same pairing as price: an int with a separate display string, pineapplePriceStr.
     */
    public int pineapplePrice;
    public String pineapplePriceStr;
    /**
     * Still written and read as a byte even though it is deprecated. Dropping it from only one
     * side of the parcel code would shift every later field by one byte.
     */
    @Deprecated
    public boolean hasPay;
    public boolean hasSubscribe;
    public boolean canSubscribe;
    public int freeDuration;
    /**
     * The like, view and comment counts are Strings, so nothing here does arithmetic on them; each
     * may be null and goes through writeString.
     */
    public String likeCount;
    public String viewCount;
    public String commentCount;
    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList(Seat.CREATOR). A null list
     * is recorded as a length of -1 and comes back as null, not as an empty list.
     */
    public ArrayList<Seat> seats;
    public boolean hasLike;
    /**
     * ShareInfo is Serializable rather than Parcelable, so it goes through writeSerializable and
     * comes back via readSerializable plus a cast.
     */
    public ShareInfo share;
    /**
     * 直播时长
     */
    public long originalDuration;

    /**
     * 开播时间
     */
    public long beginTime;
    /**
     * Sent with writeParcelable, which records the class name, so the reader needs CompanyInfo's
     * class loader to rebuild it; null round-trips as null.
     */
    public CompanyInfo companyInfo;
    @Nullable
    public String welcome;
    @Nullable
    public String introduction;
    @Nullable
    public ArrayList<ItemTab> tabs;//底部tab标签页展示
    @Nullable
    public String adContent;//广告
    @Nullable
    public String adSlide;//路演轮播要求
    @Nullable
    public InviteInfo inviteInfo;//邀请
    @Nullable
    public LiveTheme theme;//直播主题
    @Nullable
    public Checking checkin;//签到
    /**
     * 历史消息列表
     */
    @Nullable
    public List<HistoryMsg> recentMsgList;
    /**
     * 剩余浏览次数
     */
    public int surplusCount;
    /**
     * 用户是否管理员 是-是管理员   否-不是管理员
     */
    public boolean admin;
    /**
     * 是否保留播放进度
     */
    public boolean retainPlayProcess;
    /**
     * 是否公告视频
     */
    public boolean hasNoticeVideo;

    /**
     * True for every verifyType except 2, the already-paid value. So 0 (no password), 1 (password)
     * and any other number, such as 4, all count as needing payment. A freshly constructed
     * instance has verifyType 0 and returns true.
     */
    public boolean isNeedToPay() {
        return verifyType != 2;
    }

    /**
     * Leaves every field at its Java default (ints 0, booleans false, references null), so callers
     * fill in fields directly after construction.
     */
    public BroadcastDetailResult() {
    }

    /**
     * One bottom tab: three nullable strings parcelled in the order name, type, url.
     */
    public static class ItemTab implements Parcelable {
        @Nullable
        public String name;
        @Nullable
        public String type;
        @Nullable
        public String url;
        /**
         * Used by the outer Parcel constructor through createTypedArrayList to rebuild the tabs
         * list element by element.
         */
        public static final Parcelable.Creator<ItemTab> CREATOR = new Parcelable.Creator<ItemTab>() {
            @Override
            public ItemTab createFromParcel(Parcel source) {
                return new ItemTab(source);
            }

            @Override
            public ItemTab[] newArray(int size) {
                return new ItemTab[size];
            }
        };

        public ItemTab() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.type);
            dest.writeString(this.url);
        }

        /**
         * Reads name, type and url in the same order writeToParcel wrote them; swapping two reads
         * would silently swap the values.
         */
        protected ItemTab(Parcel in) {
            this.name = in.readString();
            this.type = in.readString();
            this.url = in.readString();
        }
    }

    /**
     * One seat with its video items; BroadcastSeatResult returns lists of this same type.
     */
    public static class Seat implements Parcelable {
        public int seatId;
        public String name;
        public String preview;
        public String orientation;
        public ArrayList<VideoConfigInfo> items;
        public static final Parcelable.Creator<Seat> CREATOR = new Parcelable.Creator<Seat>() {
            @Override
            public Seat createFromParcel(Parcel source) {
                return new Seat(source);
            }

            @Override
            public Seat[] newArray(int size) {
                return new Seat[size];
            }
        };

        public Seat() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.seatId);
            dest.writeString(this.name);
            dest.writeString(this.preview);
            dest.writeString(this.orientation);
            // Unlike writeTypedList, writeList stores each element together with its class
            // information, so the reader must supply a class loader to resolve VideoConfigInfo.
            dest.writeList(this.items);
        }

        protected Seat(Parcel in) {
            this.seatId = in.readInt();
            this.name = in.readString();
            this.preview = in.readString();
            this.orientation = in.readString();
            // readList appends into an existing list, so the list is created first. As a result, a
            // seat written with null items comes back with an empty list rather than null.
            this.items = new ArrayList<VideoConfigInfo>();
            in.readList(this.items, VideoConfigInfo.class.getClassLoader());
        }
    }

    /**
     * One earlier chat message in recentMsgList: sender id and name, content id, colour, text,
     * timestamp and rank.
     */
    public static class HistoryMsg implements Parcelable {
        public long senderId;
        @Nullable
        public String senderName;
        public long contentId;
        @Nullable
        public String color;
        @Nullable
        public String content;
        /**
         * 时间戳
         */
        public long beginTime;
        /**
         * 贵族等级数字
         */
        public int rank;

        public HistoryMsg() {
        }

        /**
         * The reads mirror writeToParcel exactly: long, string, long, string, string, long, int. A
         * mismatch in any type would misread every value that follows.
         */
        protected HistoryMsg(Parcel in) {
            senderId = in.readLong();
            senderName = in.readString();
            contentId = in.readLong();
            color = in.readString();
            content = in.readString();
            beginTime = in.readLong();
            rank = in.readInt();
        }

        public static final Creator<HistoryMsg> CREATOR = new Creator<HistoryMsg>() {
            @Override
            public HistoryMsg createFromParcel(Parcel in) {
                return new HistoryMsg(in);
            }

            @Override
            public HistoryMsg[] newArray(int size) {
                return new HistoryMsg[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(senderId);
            dest.writeString(senderName);
            dest.writeLong(contentId);
            dest.writeString(color);
            dest.writeString(content);
            dest.writeLong(beginTime);
            dest.writeInt(rank);
        }
    }

    /**
     * Invite data: a nullable list of image strings, plus a logo, an avatar and a nickname.
     */
    public static class InviteInfo implements Parcelable {
        @Nullable
        public List<String> inviteImage;
        @Nullable
        public String inviteImageLogo;
        @Nullable
        public String avatar;
        @Nullable
        public String nickname;
        public static final Parcelable.Creator<InviteInfo> CREATOR = new Parcelable.Creator<InviteInfo>() {
            @Override
            public InviteInfo createFromParcel(Parcel source) {
                return new InviteInfo(source);
            }

            @Override
            public InviteInfo[] newArray(int size) {
                return new InviteInfo[size];
            }
        };

        public InviteInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeStringList records a null list as -1, and createStringArrayList turns that back
            // into null, so a missing image list round-trips as null.
            dest.writeStringList(this.inviteImage);
            dest.writeString(this.inviteImageLogo);
            dest.writeString(this.avatar);
            dest.writeString(this.nickname);
        }

        protected InviteInfo(Parcel in) {
            this.inviteImage = in.createStringArrayList();
            this.inviteImageLogo = in.readString();
            this.avatar = in.readString();
            this.nickname = in.readString();
        }
    }

    /**
     * Four company strings, parcelled in declaration order.
     */
    public static class CompanyInfo implements Parcelable {
        public String companyName;
        public String logoForVideo;
        public String logoForCode;
        public String backgroundForCode;

        public static final Parcelable.Creator<CompanyInfo> CREATOR = new Parcelable.Creator<CompanyInfo>() {
            @Override
            public CompanyInfo createFromParcel(Parcel source) {
                return new CompanyInfo(source);
            }

            @Override
            public CompanyInfo[] newArray(int size) {
                return new CompanyInfo[size];
            }
        };

        public CompanyInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.companyName);
            dest.writeString(this.logoForVideo);
            dest.writeString(this.logoForCode);
            dest.writeString(this.backgroundForCode);
        }

        protected CompanyInfo(Parcel in) {
            this.companyName = in.readString();
            this.logoForVideo = in.readString();
            this.logoForCode = in.readString();
            this.backgroundForCode = in.readString();
        }
    }

    /**
     * Check-in settings: two flags for the current state, three prompt texts with their required
     * flags, and a countdown in seconds.
     */
    public static class Checking implements Parcelable {
        /**
         * 是否强制签到
         */
        public boolean forceCheckin;
        /**
         * 是否签到
         */
        public boolean isCheckin;
        /**
         * 待执行说明文字
         */
        @Nullable
        public String config1;
        /**
         * 弹输入框提示文字
         */
        @Nullable
        public String config2;
        /**
         * 输入框是否必填
         */
        public boolean required2;
        /**
         * 错误弹窗提示文字
         */
        @Nullable
        public String config3;
        /**
         * 错误弹窗按钮是否必填
         */
        public boolean required3;
        /**
         * 多少秒执行下签到操作
         */
        public int countDownSec;

        public Checking() {
        }

        public static final Creator<Checking> CREATOR = new Creator<Checking>() {
            @Override
            public Checking createFromParcel(Parcel in) {
                return new Checking(in);
            }

            @Override
            public Checking[] newArray(int size) {
                return new Checking[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is stored as one byte, 1 or 0; the constructor treats any nonzero byte
            // as true.
            dest.writeByte((byte) (this.forceCheckin ? 1 : 0));
            dest.writeByte((byte) (this.isCheckin ? 1 : 0));
            dest.writeString(this.config1);
            dest.writeString(this.config2);
            dest.writeByte((byte) (this.required2 ? 1 : 0));
            dest.writeString(this.config3);
            dest.writeByte((byte) (this.required3 ? 1 : 0));
            // Written last as an int, so it is also the last value the constructor reads.
            dest.writeInt(this.countDownSec);
        }

        protected Checking(Parcel in) {
            this.forceCheckin = in.readByte() != 0;
            this.isCheckin = in.readByte() != 0;
            this.config1 = in.readString();
            this.config2 = in.readString();
            this.required2 = in.readByte() != 0;
            this.config3 = in.readString();
            this.required3 = in.readByte() != 0;
            this.countDownSec = in.readInt();
        }
    }

    /**
     * Theme colours are kept as raw strings and never parsed here; any conversion into colour
     * values happens wherever they are used.
     */
    public static class LiveTheme implements Parcelable {
        @Nullable
        public String themeImageUrl;
        /**
         * 选项中—选中按钮的RGB
         */
        @Nullable
        public String rgbSelected;
        /**
         * 选项中—未选中按钮的RGB
         */
        @Nullable
        public String rgbUnselected;
        /**
         * 系统信息的RGB
         */
        @Nullable
        public String rgbSystemTips;
        /**
         * 一人说的用户昵称的颜色
         */
        @Nullable
        public String rgbNickname;
        /**
         * 弹幕背景的RGB
         */
        @Nullable
        public String rgbBarrage;
        /**
         * 收益、礼物等信息显示的RGB
         */
        @Nullable
        public String rgbGiftInfo;
        /**
         * 弹窗背景的RGB
         */
        @Nullable
        public String rgbAlertBackground;
        /**
         * 弹窗文字的RGB
         */
        @Nullable
        public String rgbAlertText;
        /**
         * 弹窗辅助文字的RGB
         */
        @Nullable
        public String rgbAlertSubText;
        /**
         * 弹窗按钮选中的RGB
         */
        @Nullable
        public String rgbAlertSelected;
        /**
         * 弹窗是黑色背景
         */
        public boolean alertBlack;
        /**
         * 输入框、滚动消息等显示黑色背景
         */
        public boolean bottomBlack;

        public LiveTheme() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.themeImageUrl);
            dest.writeString(this.rgbSelected);
            dest.writeString(this.rgbUnselected);
            dest.writeString(this.rgbSystemTips);
            dest.writeString(this.rgbNickname);
            dest.writeString(this.rgbBarrage);
            dest.writeString(this.rgbGiftInfo);
            dest.writeString(this.rgbAlertBackground);
            dest.writeString(this.rgbAlertText);
            dest.writeString(this.rgbAlertSubText);
            dest.writeString(this.rgbAlertSelected);
            // The two flags go last, one byte each, after all eleven strings.
            dest.writeByte((byte) (this.alertBlack ? 1 : 0));
            dest.writeByte((byte) (this.bottomBlack ? 1 : 0));
        }

        protected LiveTheme(Parcel in) {
            this.themeImageUrl = in.readString();
            this.rgbSelected = in.readString();
            this.rgbUnselected = in.readString();
            this.rgbSystemTips = in.readString();
            this.rgbNickname = in.readString();
            this.rgbBarrage = in.readString();
            this.rgbGiftInfo = in.readString();
            this.rgbAlertBackground = in.readString();
            this.rgbAlertText = in.readString();
            this.rgbAlertSubText = in.readString();
            this.rgbAlertSelected = in.readString();
            this.alertBlack = in.readByte() != 0;
            this.bottomBlack = in.readByte() != 0;
        }

        /**
         * Declared after the constructor, which makes no difference, since a static field's
         * position does not affect parcelling.
         */
        public static final Creator<LiveTheme> CREATOR = new Creator<LiveTheme>() {
            @Override
            public LiveTheme createFromParcel(Parcel in) {
                return new LiveTheme(in);
            }

            @Override
            public LiveTheme[] newArray(int size) {
                return new LiveTheme[size];
            }
        };
    }

    /**
     * Only binds BaseResponse's type parameter to BroadcastDetailResult; it adds no members.
     */
    public static class Response extends BaseResponse<BroadcastDetailResult> {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the contract the Parcel constructor depends on. For example,
     * inserting a new int between title and image would make the constructor read title's
     * successor as a string and shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeInt(this.contentType);
        dest.writeInt(this.broadcastType);
        dest.writeInt(this.verifyType);
        dest.writeInt(this.broadcastState);
        dest.writeInt(this.price);
        dest.writeString(this.priceStr);
        dest.writeInt(this.pineapplePrice);
        dest.writeString(this.pineapplePriceStr);
        dest.writeByte((byte) (this.hasPay ? 1 : 0));
        dest.writeByte((byte) (this.hasSubscribe ? 1 : 0));
        dest.writeByte((byte) (this.canSubscribe ? 1 : 0));
        dest.writeInt(this.freeDuration);
        dest.writeString(this.likeCount);
        dest.writeString(this.viewCount);
        dest.writeString(this.commentCount);
        // A null seats list is written as length -1.
        dest.writeTypedList(this.seats);
        dest.writeByte((byte) (this.hasLike ? 1 : 0));
        dest.writeSerializable(this.share);
        dest.writeLong(this.originalDuration);
        dest.writeLong(this.beginTime);
        // The same flags are passed down to every nested writeParcelable call, so those objects
        // see the caller's flags.
        dest.writeParcelable(this.companyInfo, flags);
        dest.writeString(this.welcome);
        dest.writeString(this.introduction);
        dest.writeTypedList(this.tabs);
        dest.writeString(this.adContent);
        dest.writeString(this.adSlide);
        dest.writeParcelable(this.inviteInfo, flags);
        dest.writeParcelable(this.theme, flags);
        dest.writeParcelable(this.checkin, flags);
        dest.writeTypedList(this.recentMsgList);
        dest.writeInt(this.surplusCount);
        dest.writeByte((byte) (this.admin ? 1 : 0));
        dest.writeByte((byte) (this.retainPlayProcess ? 1 : 0));
        dest.writeByte((byte) (this.hasNoticeVideo ? 1 : 0));
    }

    /**
     * Reads every field in the order writeToParcel wrote it; a new field must be added at the same
     * position in both methods.
     */
    protected BroadcastDetailResult(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.image = in.readString();
        this.contentType = in.readInt();
        this.broadcastType = in.readInt();
        this.verifyType = in.readInt();
        this.broadcastState = in.readInt();
        this.price = in.readInt();
        this.priceStr = in.readString();
        this.pineapplePrice = in.readInt();
        this.pineapplePriceStr = in.readString();
        this.hasPay = in.readByte() != 0;
        this.hasSubscribe = in.readByte() != 0;
        this.canSubscribe = in.readByte() != 0;
        this.freeDuration = in.readInt();
        this.likeCount = in.readString();
        this.viewCount = in.readString();
        this.commentCount = in.readString();
        // Rebuilds the list through Seat.CREATOR; returns null when a null list was written.
        this.seats = in.createTypedArrayList(Seat.CREATOR);
        this.hasLike = in.readByte() != 0;
        // readSerializable returns null if null was written, so share may be null after
        // unparcelling.
        this.share = (ShareInfo) in.readSerializable();
        this.originalDuration = in.readLong();
        this.beginTime = in.readLong();
        this.companyInfo = in.readParcelable(CompanyInfo.class.getClassLoader());
        this.welcome = in.readString();
        this.introduction = in.readString();
        this.tabs = in.createTypedArrayList(ItemTab.CREATOR);
        this.adContent = in.readString();
        this.adSlide = in.readString();
        this.inviteInfo = in.readParcelable(InviteInfo.class.getClassLoader());
        this.theme = in.readParcelable(LiveTheme.class.getClassLoader());
        this.checkin = in.readParcelable(Checking.class.getClassLoader());
        this.recentMsgList = in.createTypedArrayList(HistoryMsg.CREATOR);
        this.surplusCount = in.readInt();
        this.admin = in.readByte() != 0;
        this.retainPlayProcess = in.readByte() != 0;
        this.hasNoticeVideo = in.readByte() != 0;
    }

    /**
     * Android looks this field up by name to rebuild instances; newArray only allocates an array,
     * so its slots start as null.
     */
    public static final Parcelable.Creator<BroadcastDetailResult> CREATOR = new Parcelable.Creator<BroadcastDetailResult>() {
        @Override
        public BroadcastDetailResult createFromParcel(Parcel source) {
            return new BroadcastDetailResult(source);
        }

        @Override
        public BroadcastDetailResult[] newArray(int size) {
            return new BroadcastDetailResult[size];
        }
    };
}

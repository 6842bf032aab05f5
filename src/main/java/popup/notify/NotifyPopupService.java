/*
 * Picks a card type from CardScheduler's queue, checks a device reading for it, and shows it as
 * either a notification or a feature card. tryShow gates the attempt on the assistant provider and
 * CardScheduler. showPopup then builds the title, text, button and id for the current card. A card
 * whose reading does not qualify advances the queue pointer, and showPopup calls itself for the
 * next one. Readings come from providers looked up through ARouter routes and from AppPrefs, and a
 * shown photo card stores its time in PopupManager so later calls that day skip it.
 */
package popup.notify;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.assistant.IAssistantProvider;
import com.special.connector.boost.IBoostProvider;
import com.special.connector.clean.ICleanProvider;
import com.special.popup.feature.FeaturesCardActivity;
import com.special.popup.feature.NotificationSetting;
import app.prefs.AppPrefs;
import app.feature.guide.DateChecker;
import popup.PopupManager;
import app.core.popup.config.type.PopupTypeMapper;
import popup.notify.action.CardAction;
import app.core.task.base.PopupTaskBase;
import app.core.task.base.PopupTaskListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;

@Route(path = "/popup/INotifyShowTaskService")
public class NotifyPopupService extends PopupTaskBase {

    /**
     * Id passed to the assistant provider in checkAssistant when asking whether this popup may
     * appear.
     */
    public int getPopupId() {
        return 5;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean tryShow(Context context, int triggerWhen) {
        // Checks run in order and stop at the first refusal: assistant permission for this
        // trigger, then CardScheduler.canShowToast, then the display itself; the listener hears
        // onShown only after all three pass.
        if (!checkAssistant(triggerWhen)) {
            CardScheduler.log("通知栏不支持该弹出时机弹出：" + triggerWhen);
            return false;
        }

        if (!CardScheduler.canShowToast()) {
            return false;
        }

        if (!showPopup(context)) {
            return false;
        }
        // Copied into a local once, so the null check and the call use the same reference.
        PopupTaskListener taskListener = listener;
        if (taskListener != null) {
            taskListener.onShown(this);
        }
        return true;
    }

    /** True when a notification or a feature card was put up. */
    public final boolean showPopup(Context context) {
        String title = "";
        String desc = "";
        String rightButton = "";
        // Checked again on each recursive call below, before any card type is read.
        boolean isMax = CardScheduler.isMaxTimesReached();
        if (isMax) {
            CardScheduler.log("------------到达最大展示次数的限制:" + isMax);
            return false;
        }
        int showCardType = CardScheduler.getCurrentCardType();
        CardScheduler.log("------------showCardType:" + showCardType);
        // If the current card is 6 and the photo card was already shown today, the pointer moves on once.
        // The next type is used without being checked against 6 again.
        if (showCardType == 6 && DateChecker.isToday(PopupManager.getInstance().getPhotoCardShowTime())) {
            CardScheduler.advanceQueuePointer();
            showCardType = CardScheduler.getCurrentCardType();
            CardScheduler.log("------------今天已经展示过照片恢复了");
        }
        // Every rejection path advances the pointer before recursing, so the next call reads a
        // different queue position, and that call's result becomes this call's result.
        if (!CardScheduler.shouldShowCard(showCardType)) {
            CardScheduler.log("------------功能:" + showCardType + " 使用不超过5分钟");
            CardScheduler.advanceQueuePointer();
            return showPopup(context);
        }
        // Default id, kept for card types not listed in the switch.
        int notifyType = 4100;
        switch (showCardType) {
            case 13:
                int percent = AppPrefs.getInstance().getCurrentBatteryPercentage();
                // 15 still qualifies and uses id 4117, while 16 advances the pointer and skips the
                // card.
                if (percent <= 15) {
                    title = "电量不足" + percent + "%";
                    desc = "电量不足，清理耗电应用，延长使用时长";
                    rightButton = "立即省电";
                    notifyType = 4117;
                } else {
                    CardScheduler.log("------------新省电不满足,返回了");
                    CardScheduler.advanceQueuePointer();
                    return showPopup(context);
                }
                break;
            case 2:
                // 0 when the boost provider is missing, which fails the test against 40 and skips
                // the card.
                int usage = getMemoryUsage();
                CardScheduler.log("------------currentUsage:" + usage);
                if (usage > 40) {
                    title = "手机内存占用" + usage + "%";
                    desc = String.format("当前已使用内存<font color = '#F80303'>%1$s %%</font>，再不清理手机就要跑不动啦", usage);
                    rightButton = "立即加速";
                    notifyType = 4101;
                } else {
                    CardScheduler.log("------------加速不满足,返回了");
                    CardScheduler.advanceQueuePointer();
                    return showPopup(context);
                }
                break;
            case 3:
                int temperatureValue = -1;
                // Same route as getMemoryUsage; the lookup may return null, so both the provider
                // and its helper are null-checked.
                IBoostProvider boostProvider = (IBoostProvider) ARouter.getInstance().build("/boost/ProcessManagerActivity").navigation();
                float[] result = null;
                if (boostProvider != null && boostProvider.getTemperatureHelper() != null) {
                    result = boostProvider.getTemperatureHelper().readTemperatures(true);
                }
                // Only a two-element result with both values positive counts, and otherwise
                // temperatureValue stays -1; the second value is truncated, so 40.9 becomes 40 and
                // fails the test against 40.
                if (result != null && result.length == 2 && result[0] > 0 && result[1] > 0) {
                    temperatureValue = (int) result[1];
                }
                CardScheduler.log("------------mTemperatureValue:" + temperatureValue);
                if (temperatureValue > 40) {
                    title = "手机温度过高";
                    desc = "手机温度已<font color = '#F80303'>超过" + temperatureValue + "°</font>，一键保护电池健康!";
                    rightButton = "立即降温";
                    notifyType = 4102;
                } else {
                    CardScheduler.log("------------降温不满足,返回了");
                    CardScheduler.advanceQueuePointer();
                    return showPopup(context);
                }
                break;
            case 1:
            case 4:
                long junkSize = getJunkSize();
                CardScheduler.log("------------junkSize:" + junkSize);
                // The 100 MB threshold is 104857600 bytes, so 209715200 bytes gives 200.0 and
                // passes; types 1 and 4 share this check and differ only in texts and id.
                float junkSizeMb = bytesToMb(junkSize);

                CardScheduler.log("------------junkSizeMMM:" + junkSizeMb);
                if (junkSizeMb > 100f) {
                    if (showCardType == 4) {
                        CardScheduler.log("------------缓存的");
                        title = String.format("发现%1$s垃圾待清理", formatSize(junkSize));
                        desc = String.format("发现<font color = '#F80303'>%1$s缓存垃圾</font>文件，立即清理？", formatSize(junkSize));
                        rightButton = "立即清理";
                        notifyType = 4103;
                    } else {
                        CardScheduler.log("------------垃圾的");
                        desc = String.format("检测到<font color = '#F80303'>%1$s垃圾文件</font>，是否立即清理？", formatSize(junkSize));
                        title = "垃圾过多";
                        rightButton = "立即清理";
                        notifyType = 4100;
                    }
                } else {
                    CardScheduler.log("------------垃圾&缓存不满足,返回了");
                    CardScheduler.advanceQueuePointer();
                    return showPopup(context);
                }
                break;
            case 6:
                // Stores the time read by the isToday check above, so a later call on the same day
                // moves past type 6.
                PopupManager.getInstance().recordPhotoCardShown();
                title = "发现大量可恢复照片";
                desc = "检测到大量<font color = '#F80303'>隐藏照片</font>，点击查看";
                rightButton = "立即恢复";
                notifyType = 4105;
                break;
            case 5:
                // randomInRange(4, 12) yields a number from 4 to 11.
                desc = "检测到<font color = '#F80303'>" + randomInRange(4, 12) + "个耗电应用</font>，是否立即修复？";
                title = "当前手机耗电过快";
                rightButton = "立即省电";
                notifyType = 4104;
                break;
            case 7:
                title = "当前手机存在隐私泄漏风险";
                desc = "检测到<font color = '#F80303'>隐私安全</font>隐患，建议立即处理！";
                rightButton = "立即检测";
                notifyType = 4112;
                break;
            default:
                break;
        }
        // Only 1 and 2 lead to a display. Any other value leaves the prepared texts unused and
        // gives false.
        int type = CardScheduler.chooseCardType();
        CardScheduler.log("------------showType:" + type);
        // 1：通知栏，2：功能卡片
        if (type == 1) {
            showNotification(notifyType, title, desc, rightButton, showCardType);
            return true;
        } else if (type == 2) {
            showFeaturesCard(context, notifyType, title, desc, rightButton, showCardType);
            return true;
        }
        return false;
    }

    /**
     * Divides by 1024 twice: 1048576 bytes gives 1.0 and 52428800 gives 50.0.
     */
    public final float bytesToMb(long bytesize) {
        double rate = 1024.0;
        float kbsize = (float) (bytesize / rate);
        return kbsize / 1024.0F;
    }

    public final int randomInRange(int min, int max) {
        Random random = new Random();
        // nextInt excludes its bound, so the result runs from min to max-1; max must exceed min,
        // or nextInt throws IllegalArgumentException.
        return random.nextInt(max - min) + min;
    }

    public final boolean checkAssistant(int triggerWhen) {
        // False when no provider answers at the route, which makes tryShow give up.
        IAssistantProvider provider = (IAssistantProvider) ARouter.getInstance().build("/assistant/service").navigation();
        if (provider == null) {
            return false;
        }
        return provider.canShowPopup(getPopupId(), triggerWhen, "1,2");
    }

    public final void showNotification(int notifyId, String title, String desc, String rightButton, int cardType) {
        NotificationSetting setting = new NotificationSetting();
        setting.notifyId = notifyId;
        setting.style = 2;
        NotifyContent content = new NotifyContent();
        content.title = title;
        content.content = desc;
        content.buttonText = rightButton;
        content.notifyType = 1;
        content.showButton = true;
        content.popupType = PopupTypeMapper.toPopupType(cardType);
        // Bookkeeping and reporting happen only when the send succeeds: the showing flag is
        // cleared, the scheduler counts the show and PopupManager is told.
        if (NotifySender.send(setting, content)) {
            PopupManager.getInstance().setShowing(false);
            CardScheduler.recordCardShown();
            PopupManager.getInstance().onPopupShown();
            CardAction cardAction = new CardAction();
            cardAction.setCardType((byte) 1); //通知栏
            // cardType is narrowed to a byte, and every type handled in showPopup fits in one.
            cardAction.setAction((byte) cardType); //哪种功能
            cardAction.setSource((byte) 1);
            cardAction.report();
        }

    }

    public final void showFeaturesCard(Context context, int notifyId, String title, String desc, String rightButton, int cardType) {
        // Starts the card directly; no counting or reporting is done here, unlike
        // showNotification.
        FeaturesCardActivity.startCard(context, notifyId, title, desc, rightButton, cardType);
    }

    public static long getJunkSize() {
        // 0 bytes when the provider is missing, which fails the 100 MB check in showPopup.
        ICleanProvider provider = (ICleanProvider) ARouter.getInstance().build("/clean/service").navigation();
        if (provider == null) {
            return 0;
        }
        return provider.getJunkSize();
    }

    public static int getMemoryUsage() {
        IBoostProvider provider = (IBoostProvider) ARouter.getInstance().build("/boost/ProcessManagerActivity").navigation();

        if (provider != null) {
            return provider.getMemoryUsage();
        }
        return 0;
    }

    /**
     * 格式化字节数，按大小显示为KB、MB或GB
     */
    public static String formatSize(long originalData) {
        String unit = "KB";
        float size = 0;
        // Values under 1000 bytes are still divided by 1024 and labelled KB, so 500 gives 0.49KB.
        if (originalData >= 1000) {
            size = (float) ((double) originalData / 1024);
            // Each step divides by 1024 only once the size reaches 1000, so 1500000 bytes is
            // 1464.84 KB, then 1.43 MB.
            if (size >= 1000) {
                size = size / 1024;
                unit = "MB";
            }
            if (size >= 1000) {
                size = size / 1024;
                unit = "GB";
            }
        } else {
            size = (float) ((double) originalData / 1024);
        }
        String result = "#0.00";
        // Larger numbers keep fewer decimals: 250.6 shows as 251, 25.63 as 25.6 and 2.56 as 2.56,
        // with DecimalFormat's default half-even rounding.
        if (size > 100) {
            result = "#0";
        } else if (size > 10) {
            result = "#0.0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(result);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        // Forces '.' as the separator even in locales whose default is ','.
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        String showText = new StringBuilder(decimalFormat.format(size)).append(unit).toString();
        return showText.replaceAll("-", ".");
    }
}

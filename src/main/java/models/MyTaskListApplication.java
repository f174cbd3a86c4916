/*
 * Runs once when the Android process starts, before any activity, and prepares state the rest of
 * the app reads from default SharedPreferences. It installs the default Realm configuration,
 * stores a frame rate under "FPS" chosen from the device's total RAM, seeds option defaults on
 * first launch, and settles the app language. The language step relies on the defaults step
 * running first, because it reads the "key_app_language" value that step may have just written.
 */
package models;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.preference.PreferenceManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import com.galrirex.javie.textline_scanner.R;

import java.util.Locale;

public class MyTaskListApplication extends Application {
    /**
     * Realm.init must run before any RealmConfiguration is built or set as the default, so it
     * stays first.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化Realm并设置默认配置
        Realm.init(this);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        RealmConfiguration realmConfig = builder.name("android_version5.realm")
                .schemaVersion(0L)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfig);

        // 获取当前手机的总内存情况（为后面微调FPS做准备）
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        // 转换为GB单位
        double totalMemory = memoryInfo.totalMem;
        // Dividing by 10^9 gives decimal gigabytes. A device reporting 4,294,967,296 bytes gives
        // about 4.29 and keeps 4 FPS, while 2,000,000,000 bytes gives 2.0 and lands in the 2 FPS
        // branch.
        totalMemory = totalMemory / 1000000000.0;
        // 根据总内存情况，降低FPS
        // 2.9GB及以上：默认4FPS
        // 1.5GB-2.9GB：2FPS
        // 1.5GB以下：1FPS
        if(totalMemory < 1.5){
            Toast toast = Toast.makeText(this, this.getString(R.string.t_gfmsp_very_low_ram_value), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            //1000ms一帧（1秒1帧）
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // "FPS" is rewritten on every launch, so a stored value never survives a restart.
            editor.putInt("FPS", 1);
            editor.apply();
        }
        else if(totalMemory < 2.9){
            Toast toast = Toast.makeText(this, this.getString(R.string.t_gfmsp_low_ram_value), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            //500ms一帧（1秒2帧）
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("FPS", 2);
            editor.apply();
        }
        else {
            //默认250ms一帧（1秒4帧）
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("FPS", 4);
            editor.apply();
        }

        // 如果字段appAlreadyInstalled不为true，则写入各选项的默认值
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); //获取默认的配置文件操作对象
        // On the first launch the flag is absent and reads as false, so the defaults below are
        // written once and then skipped on later launches.
        boolean appAlreadyInstalled = sharedPreferences.getBoolean("appAlreadyInstalled", false);
        if (!appAlreadyInstalled){
            SharedPreferences.Editor editor = sharedPreferences.edit(); //获取编辑对象
            // "donottouch" marks that no language has been chosen yet. The language block below
            // replaces it during this same launch, because apply updates the in-memory preferences
            // at once even though the disk write is deferred.
            editor.putString("key_app_language", "donottouch");
            editor.putString("key_scanning_mode", "mode_guiding_line");
            editor.putString("key_handle_blank_spaces", "keep_blank_spaces"); // format相关设置
            editor.putString("key_handle_display_scanning_time", "no_display_scanning_time");
            editor.putBoolean("appAlreadyInstalled", true);
            editor.apply();
        }

        // 已设定语言时，按该语言在系统语言列表中查找对应的Locale并应用；
        // 否则根据系统语言记录一个可用的语言
        if (!PreferenceManager.getDefaultSharedPreferences(this).getString("key_app_language", "").equals("donottouch")) {
            SharedPreferences checkIfToChangeDefaultLanguage_sp = PreferenceManager.getDefaultSharedPreferences(this); //获取默认的配置文件操作对象
            String langOption = checkIfToChangeDefaultLanguage_sp.getString("key_app_language", "");
            Configuration configuration = getResources().getConfiguration();
            //语言刷新
            Locale myLocale = new Locale(langOption);
            // 获取手机设置语言列表
            Configuration systemConfiguration = Resources.getSystem().getConfiguration();
            LocaleListCompat systemLocales = ConfigurationCompat.getLocales(systemConfiguration);
            int i = 0;
            // i is declared outside the loop so that its final value shows whether a match was
            // found. For example, langOption "fr" with system list [en_US, fr_FR] compares "en"
            // then "fr", breaks at i = 1, and uses fr_FR including its region. With only [en_US],
            // i ends at 1, which equals the size and triggers the fallback.
            for (i = 0; i < systemLocales.size(); i++) {
                // 因为手机系统中有很多带地区后缀的语言，只取前面的字母
                // （语言代码，如enu代表美国英语，en代表一般英语，前2字母为en，就以这一般英语处置）
                String systemLangItem = systemLocales.get(i).toString().substring(0, 2).toLowerCase();
                // 如果匹配到了系统语言列表中的语言则跳出循环（顺序遍历，所以优先级是系统语言列表的顺序）
                if (langOption.equals(systemLangItem)) {
                    myLocale = systemLocales.get(i);
                    break;
                }
            }
            // 一个都没成功，索引抵达线性表的尽头
            if (i == systemLocales.size()) {
                myLocale = new Locale("en");
                // 同时把语言设置改为en
                SharedPreferences.Editor editor = checkIfToChangeDefaultLanguage_sp.edit();
                editor.putString("key_app_language", "en");
                editor.apply();
            }
            // Changes the process-wide default Locale and the locale on the configuration object
            // taken from the application resources.
            Locale.setDefault(myLocale);
            configuration.setLocale(myLocale);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Resources resources = new Resources(getAssets(), displayMetrics, configuration);
            Configuration newConfiguration = getResources().getConfiguration();
            Context context = getBaseContext().createConfigurationContext(newConfiguration);
            LocaleList locales = new LocaleList(myLocale);
            // LocaleList and its setDefault exist only from API level 24. This call also replaces
            // the process-wide default locale list, not just the single default locale.
            LocaleList.setDefault(locales);
            newConfiguration.setLocales(locales);
            context = context.createConfigurationContext(newConfiguration);
        }
        else {
            // 系统语言有对应译本（fr、es、de）时使用系统语言，否则使用en
            String currentLang = "";
            // Only the language part of the first configured locale is examined. fr_CA therefore
            // maps to "fr", while pt_BR falls back to "en".
            currentLang = getResources().getConfiguration().getLocales().get(0).getLanguage();
            String currentLangAfterExamination = currentLang;
            boolean correspondingTranslatedVersionAvailable = currentLang.equals("fr") || currentLang.equals("es") || currentLang.equals("de");
            if (!correspondingTranslatedVersionAvailable) {
                currentLangAfterExamination = "en";
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit(); //获取编辑对象
            editor.putString("key_app_language", currentLangAfterExamination);
            editor.apply();
        }
    }
}

/*
 * Builds the JSON configuration a web app uses to reach a local device, and relays that app's HTTP
 * requests. getDeviceConfigJson caches the device, then serializes an AppInfo from the lazily
 * created singleton. The AppInfo holds language, title-bar color, address, credentials, channel
 * list and a fixed capability map. proxyHttpRequest parses a JSON request, sends it through
 * HttpCredential and returns a JSON ResponseInfo with the request id, status and body text.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.devices.config.HttpCredential;
import com.elvoro.iVMS.ui.control.devices.config.entity.AppInfo;
import com.elvoro.iVMS.ui.control.devices.config.entity.RequestInfo;
import com.elvoro.iVMS.ui.control.devices.config.entity.ResponseInfo;
import com.elvoro.iVMS.ui.control.devices.config.entity.WebAppChannel;
import com.videogo.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;

/**
 * <p>webapp连接设备</p>
 */
public final class WebAppDeviceConfig
{
    private static WebAppDeviceConfig instance;
    /**
     * Filled once in the constructor with 15 flags true and 9 false, and the same map is passed to
     * every AppInfo built.
     */
    private HashMap<String, Boolean> capabilities = null;

    
    private WebAppDeviceConfig()
    {
        capabilities = new HashMap<String, Boolean>();
        capabilities.put("motionDetect", true); // 移动侦测
        capabilities.put("videoTamper", true); // 视频遮挡
        capabilities.put("videoLoss", true); // 视频丢失
        capabilities.put("alarmPir", true); // 报警PIR
        capabilities.put("audioDetect", true); // 音频检测
        capabilities.put("virtualFocus", true); // 虚拟焦面
        capabilities.put("sceneChange", true); // 场景变化
        capabilities.put("faceDetect", true); // 人脸侦测
        capabilities.put("fieldDetect", true); // 区域入侵
        capabilities.put("lineDetect", true);
        capabilities.put("regionEntrance", true); // 区域入侵
        capabilities.put("regionExiting", true); // 区域出界
        capabilities.put("temperatureDetect", true); // 温度检测
        capabilities.put("shipDetect", true);
        capabilities.put("fireDetect", true); // ipc 火点检测
        capabilities.put("alarmInput", false); // 报警输入检测
        capabilities.put("alarmWireless", false); // 报警无线检测
        capabilities.put("alarmCallHelp", false); // 报警一键呼救
        capabilities.put("loiterDetect", false); // ipc 徘徊检测
        capabilities.put("groupDetect", false); // ipc 人员聚集检测
        capabilities.put("fastMoveDetect", false); // ipc 快速移动检测
        capabilities.put("parkDetect", false); // ipc 停车检测
        capabilities.put("legacyDetect", false); // ipc 物品遗留检测
        capabilities.put("packDetect", false);
    }
    
    /**
     * <p>单例</p>
     */
    public synchronized static WebAppDeviceConfig getInstance()
    {
        // The method is synchronized, so concurrent first calls create only one instance.
        if (instance == null)
        {
            instance = new WebAppDeviceConfig();
        }
        return instance;
    }
    
    private AppInfo buildAppInfo(LocalDevice localDeviceInfo)
    {
        AppInfo device = new AppInfo();
        
        Locale locale = CustomApplication.getInstance().appEnv.context.getResources().getConfiguration().locale;
        // Only a zh language with a country containing CN yields "zh". For example, zh_TW and
        // en_US both yield "en", as does a null locale.
        if (locale != null && locale.getLanguage().startsWith("zh") && locale.getCountry().contains("CN"))
        {
            device.setLanguage("zh");
        }
        else
        {
            device.setLanguage("en");
        }
        // Masking drops the alpha byte and toHexString doesn't pad, so 0xFF1A2B3C gives "1a2b3c"
        // but 0xFF00AB12 gives "ab12".
        String hexSkin = Integer.toHexString(CustomApplication.getInstance().appEnv.context.getResources().getColor(R.color.bg_title_color) & 0x00FFFFFF);
        device.setSkin(hexSkin);
        
        device.setHostName(localDeviceInfo.address);
        device.setDevicePort(localDeviceInfo.port);
        device.setUserName(localDeviceInfo.getUserName());
        device.setPassword(localDeviceInfo.getPassword());
        device.setAnalogChannelNum(localDeviceInfo.analogChannelNum);
        device.setAnalogAlarmInputNum(localDeviceInfo.analogAlarmInputNum);
        
        // Numbering base for channels that aren't type 1.
        int channelNum = localDeviceInfo.analogChannelNum;
        
        ArrayList<LocalChannel> localChannelList = localDeviceInfo.getChannels();
        LocalChannel localChannel = null;
        
        ArrayList<WebAppChannel> channelList = new ArrayList<WebAppChannel>();
        WebAppChannel channel = null;
        int tempChannelNo = 0;
        
        for (int index = 0; index < localChannelList.size(); index++)
        {
            localChannel = localChannelList.get(index);
            // 类型为3的通道不下发
            if (3 == localChannel.getChannelType())
            {
                continue;
            }
            
            channel = new WebAppChannel();
            
            // 类型为1的通道使用自身通道号，其余通道在模拟通道数之后顺延编号
            if (1 == localChannel.getChannelType())
            {
                channel.setChannelNo(localChannel.getChannelNo());
            }
            else
            {
                // With 4 analog channels, the first such channel gets 5 and the next 6, while
                // type-1 channels keep their own numbers wherever they sit in the list.
                tempChannelNo += 1;
                channel.setChannelNo(channelNum + tempChannelNo);
            }
            channel.setName(localChannel.name);
            channel.setEnable(localChannel.enabled);
            
            channelList.add(channel);
        }
        
        device.setChannelList(channelList);
        
        device.setCapabilities(capabilities);
        
        return device;
    }
    
    public final String getDeviceConfigJson(LocalDevice localDeviceInfo)
    {
        // Every call caches the device again before building, even when the same device is built
        // again.
        DeviceConfigCache.getInstance().cacheDevice(localDeviceInfo);
        
        return JSON.toJSONString(buildAppInfo(localDeviceInfo));
    }
    
    /**
     * <p>代理http请求</p>
     */
    public static String proxyHttpRequest(String jsonData)
    {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        // Created before the try so a JSON reply still goes out after an I/O failure.
        ResponseInfo response = new ResponseInfo();
        try
        {
            RequestInfo request = JSON.parseObject(jsonData, RequestInfo.class);
            HttpResponse httpResponse = HttpCredential.sendRequest(request);
            
            // The request id is echoed whether or not a response came back.
            response.setRequestId(request.getRequestID());
            if (httpResponse != null)
            {
                response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
                // OK is set for any received response, even an error status, so callers must read
                // statusCode.
                response.setStatusString("OK");
                
                StringBuilder builder = new StringBuilder();
                inputStreamReader = new InputStreamReader(httpResponse.getEntity().getContent());
                bufferedReader = new BufferedReader(inputStreamReader);
                String readLine = null;
                // readLine strips line breaks, so a body with lines "a" and "b" becomes "ab".
                while ((readLine = bufferedReader.readLine()) != null)
                {
                    builder.append(readLine);
                }
                response.setData(builder.toString());
            }
            else
            {
                // A null response is reported as TIMEOUT without a status code or data.
                response.setStatusString("TIMEOUT");
            }
        }
        catch (IOException e)
        {
            // Fields set before the failure stay in the reply. A read error after the status line
            // leaves requestId and statusCode set but no data.
            LogUtil.logError("WebAppDeviceConfigBusiness", "WebAppDeviceConfigBusiness   " + e.getMessage());
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    // Closing the BufferedReader also closes the wrapped reader and the entity's
                    // stream.
                    bufferedReader.close();
                }
                catch (IOException e)
                {
                    LogUtil.logError("WebAppDeviceConfigBusiness", "WebAppDeviceConfigBusiness   " + e.getMessage());
                }
            }
        }
        
        return JSON.toJSONString(response);
    }
}

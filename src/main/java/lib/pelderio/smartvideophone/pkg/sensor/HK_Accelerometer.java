/*
 * Registers one listener for the default accelerometer and gyroscope and keeps the latest readings
 * as text. mInit gets the SensorManager, builds the listener and registers it for whichever
 * sensors exist; mStop unregisters it, so mInit must run first. Accelerometer events give the
 * per-axis change divided by milliseconds since the previous event, plus a scaled magnitude.
 * Gyroscope events add angular rate times the nanosecond gap into angle. The getters return
 * whatever the sensor callback last wrote into plain fields.
 */
package lib.pelderio.smartvideophone.pkg.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pelderio.smartvideophone05.utils.HK_LOG;

public class HK_Accelerometer {

    private SensorManager sensorMgr;
    private SensorEventListener sensorListener;
    private Context m_context;

    private Sensor sensor, gyroscopeSensor;
    float bx = 0, by = 0, bz = 0;

    long btime = 0;

    String m_senser_value = "";
    String m_sensor_jiaodu = "";

    private static HK_Accelerometer instance = null;

    /**
     * Creates the shared instance on first call; synchronized so concurrent first calls create
     * only one.
     */
    public static synchronized HK_Accelerometer getInstance() {
        if (null == instance) {
            instance = new HK_Accelerometer();
        }
        return instance;
    }

    public String mGetJiaoduValue()
    {
        return m_sensor_jiaodu;
    }

    public String mGetSensorValue()
    {
        return m_senser_value;
    }



    /**
     * Converts nanosecond event timestamps to seconds, e.g. a gap of 20,000,000 ns gives 0.02 s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    // timestamp of last event (in nanoseconds)
    float timestamp;
    // exact timestamp of last gyroscope event (in nanoseconds)
    private long lastGyroTimestamp;
    // accumulated rotation angle around x, y and z (in radians)
    float[] angle = new float[3];

    /**
     * Every exception thrown here is caught and logged. If no SensorManager is returned, no
     * listener is registered.
     */
    public void mInit(Context context) {
        try {
            m_context = context;
            sensorMgr = (SensorManager) m_context.getSystemService(m_context.SENSOR_SERVICE);

            if (sensorMgr != null) {

                sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                gyroscopeSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

                SensorEventListener sensorListener11 = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {

                        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                            float x = event.values[0];
                            float y = event.values[1];
                            float z = event.values[2];

                            // Rate per millisecond, e.g. x going from 1.0 to 1.5 over 20 ms gives
                            // 0.025; on the first event btime is 0, so the divisor is the whole
                            // clock value and the rates come out near zero.
                            float sv_x = (x - bx) / (System.currentTimeMillis() - btime);
                            float sv_y = (y - by) / (System.currentTimeMillis() - btime);
                            float sv_z = (z - bz) / (System.currentTimeMillis() - btime);

                            float bsv = (x - bx) * (x - bx) + (y - by) * (y - by) + (z - bz) * (z - bz);
                            // Length of the change vector per millisecond, scaled by 10000, e.g. a
                            // change of (0.3, 0.4, 0) over 50 ms gives 0.5 / 50 * 10000 = 100.
                            double speed = Math.sqrt(bsv) / (System.currentTimeMillis() - btime) * 10000.0;

                            // The current reading becomes the baseline for the next event's
                            // differences.
                            bx = x;
                            by = y;
                            bz = z;


                            m_senser_value = "x坐标:" + x + " x速度-" + sv_x + " y坐标:" + y + " y速度-" + sv_y + " z坐标:" + z + " z速度-" + sv_z + " speed:" + speed;

                            // Set after the text is built, so the next event measures its gap from
                            // this one.
                            btime = System.currentTimeMillis();

                        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                            // The first gyroscope event only records its timestamp, as there is no
                            // earlier event to measure a gap from.
                            if (timestamp != 0) {
                                // E.g. a 5,000,000 ns gap is 0.005 s, so a rate of 2 rad/s adds
                                // 0.01 rad to that axis.
                                final float dT = (event.timestamp - lastGyroTimestamp) * NS2S;
                                angle[0] += event.values[0] * dT;
                                angle[1] += event.values[1] * dT;
                                angle[2] += event.values[2] * dT;

                                m_istrue = true;

                                // Holds the raw rates of this event, not the accumulated angle.
                                m_sensor_jiaodu = "角速度("+event.values[0]+","+event.values[1]+","+event.values[2]+")";
                            }
                            timestamp = event.timestamp;
                            lastGyroTimestamp = event.timestamp;
                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                    }
                };


                // One listener object serves both sensors, so the single unregisterListener call
                // in mStop removes both.
                sensorListener = sensorListener11;
                // getDefaultSensor returns null for a sensor the device lacks; that sensor is
                // skipped.
                if (sensor != null) {
                    sensorMgr.registerListener(sensorListener, sensor,
                            SensorManager.SENSOR_DELAY_GAME);
                }

                if (gyroscopeSensor != null) {
                    sensorMgr.registerListener(sensorListener, gyroscopeSensor,
                            SensorManager.SENSOR_DELAY_GAME);
                }

            }
        } catch (NullPointerException npe) {
            HK_LOG.getInstance().mLogInfo("mInit", npe.toString());
        } catch (RuntimeException re) {
            HK_LOG.getInstance().mLogInfo("mInit", re.toString());
        } catch (Exception e) {
            HK_LOG.getInstance().mLogInfo("mInit", e.toString());
        }
    }

    boolean m_istrue = true;

    /**
     * Returns m_istrue, which starts true and is only ever assigned true.
     */
    public boolean mIsSupport() {
        return m_istrue;
    }

    /**
     * Before mInit, sensorMgr is null; the resulting NullPointerException is caught and logged.
     */
    public void mStop() {
        try {
            sensorMgr.unregisterListener(sensorListener);
        } catch (NullPointerException e) {
            HK_LOG.getInstance().mLogInfo("stop", e.toString());
        } catch (RuntimeException e) {
            HK_LOG.getInstance().mLogInfo("stop", e.toString());
        }
    }
}

package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Detecta dispositivos Amazon com Android entre a API 25 e a API 30.
 * 
 * O resultado da detecção fica em cache.
 */
public final class AmazonFireDetector {
    
    public static volatile AmazonFireDetector instance;
    public volatile Boolean cachedAmazonCheck;
    public volatile Boolean unusedCheck;
    public final Context context;

    public AmazonFireDetector(Context context) {
        this.context = context;
        // Pre-calcula a detecção na construção
        isAffectedAmazonDevice();
    }

    /**
     * Obtém a instância singleton do detector.
     * 
     * @param context Contexto da aplicação ou activity
     * @return Instância singleton do AmazonFireDetector
     */
    public static AmazonFireDetector getInstance(Context context) {
        if (instance == null) {
            synchronized (AmazonFireDetector.class) {
                if (instance == null) {
                    instance = new AmazonFireDetector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Verifica se o dispositivo é da Amazon e roda Android entre a API 25 e a API 30.
     * 
     * @return true se é um dispositivo Amazon nesse intervalo, false caso contrário
     */
    public final boolean isAffectedAmazonDevice() {
        // Retorna cache se disponível
        if (cachedAmazonCheck != null) {
            return cachedAmazonCheck;
        }
        
        synchronized (this) {
            if (cachedAmazonCheck != null) {
                return cachedAmazonCheck;
            }
            
            boolean result = false;
            
            // Verifica o fabricante e o modelo
            if (context != null && 
                Build.MANUFACTURER.equalsIgnoreCase("Amazon") &&
                Build.MODEL.toLowerCase().startsWith("")) {
                
                // Android 7.1 (API 25)
                int minApi = Build.VERSION_CODES.N_MR1;
                // Android 11 (API 30)
                int maxApi = Build.VERSION_CODES.R;
                
                // Verifica se a versão do Android está no intervalo
                if (Build.VERSION.SDK_INT >= minApi && Build.VERSION.SDK_INT <= maxApi) {
                    result = true;
                }
            }
            
            cachedAmazonCheck = result;
            return result;
        }
    }
}

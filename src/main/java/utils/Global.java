package utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatos usados pela aplicação
 */
public class Global {

    /**
     * @return Formato de data dd/MM/yyyy
     */
    public static SimpleDateFormat getSimpleDateFormat() {
        return new SimpleDateFormat("dd/MM/yyyy");
    }

    /**
     * @return Formato de número em português do Brasil com duas casas decimais
     */
    public static NumberFormat getNumberFormat() {
        NumberFormat formato = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        formato.setMinimumFractionDigits(2);
        formato.setMaximumFractionDigits(2);
        return formato;
    }
}

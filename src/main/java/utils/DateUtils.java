package utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Funções de apoio às datas
 */
public class DateUtils {

    /**
     * Verifica se o texto é uma data no formato da aplicação
     *
     * @param texto Texto a ser verificado
     * @return Verdadeiro se o texto for uma data válida
     */
    public static boolean verificaStringData(String texto) {
        SimpleDateFormat formato = Global.getSimpleDateFormat();
        formato.setLenient(false);
        ParsePosition posicao = new ParsePosition(0);
        return formato.parse(texto, posicao) != null && posicao.getIndex() == texto.length();
    }
}

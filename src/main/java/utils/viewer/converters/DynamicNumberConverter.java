/*
 * Converts browser numbers between pt-BR text and BigDecimal, using the decimal places from the
 * component's quantidadeCasasDecimais attribute; both directions build their format through
 * retornarFormato.
 */
package utils.viewer.converters;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import utils.Global;

/**
 * Converte os números das colunas dinâmicas do browser com a quantidade de
 * casas decimais da coluna, informada no atributo quantidadeCasasDecimais
 */
public class DynamicNumberConverter implements Converter {

    /**
     * Builds a new format on each call, so changing its digits leaves other callers untouched; an
     * absent attribute means 2 places, and setParseBigDecimal makes parse return a BigDecimal.
     */
    private DecimalFormat retornarFormato(UIComponent component) {
        Object casas = component.getAttributes().get("quantidadeCasasDecimais");
        int quantidade = casas == null ? 2 : Integer.parseInt(casas.toString());
        DecimalFormat formato = (DecimalFormat) Global.getNumberFormat();
        formato.setMinimumFractionDigits(quantidade);
        formato.setMaximumFractionDigits(quantidade);
        formato.setParseBigDecimal(true);
        return formato;
    }

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String texto) {
        if (texto == null || texto.trim().isEmpty()) {
            return null;
        }
        String numero = texto.trim();
        ParsePosition posicao = new ParsePosition(0);
        BigDecimal valor = (BigDecimal) retornarFormato(component).parse(numero, posicao);
        // A partial parse leaves the index short: for "12abc" it stops at 2 of 5, so the text is
        // rejected instead of being read as 12.
        if (valor == null || posicao.getIndex() != numero.length()) {
            throw new ConverterException("Número inválido: " + numero);
        }
        return valor;
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object valor) {
        if (valor == null) {
            return "";
        }
        // With 3 places, 1234.5 is written as "1.234,500".
        return retornarFormato(component).format(valor);
    }
}

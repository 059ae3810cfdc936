package utils.viewer.converters;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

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
        try {
            return (BigDecimal) retornarFormato(component).parse(texto.trim());
        } catch (ParseException ex) {
            throw new ConverterException(ex);
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object valor) {
        if (valor == null) {
            return "";
        }
        return retornarFormato(component).format(valor);
    }
}

package utils.viewer.converters;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import utils.viewer.ColunaBrowser;

/**
 * Converte as colunas do browser na seleção de colunas pelo nome (nas colunas
 * de entidade, precedido pelo nome da entidade, como na ordenação)
 */
public class ColunaBrowserConverter implements Converter {

    private final List<ColunaBrowser> colunas;

    public ColunaBrowserConverter(List<ColunaBrowser> colunas) {
        this.colunas = colunas;
    }

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String nome) {
        for (ColunaBrowser coluna : colunas) {
            if (coluna.getNomeSortBy().equals(nome)) {
                return coluna;
            }
        }
        return null;
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object coluna) {
        return ((ColunaBrowser) coluna).getNomeSortBy();
    }
}

/*
 * Declares the local EJB contract behind advanced search screens: fetching a listing for a filter
 * list, autocomplete values for one attribute of a persistent class with a result limit, a JSF
 * converter for filter entities, and whether a filter's secondary column is shown.
 */
package utils.viewer;

import java.util.List;

import javax.ejb.Local;
import javax.faces.convert.Converter;

import utils.entidades.EntidadeFiltro;
import utils.entidades.EntidadeFiltroList;
import utils.persistencia.dao.ObjetoPersistenteNovo;

@Local
public interface ISuportBuscaAvancada {

    public List recuperaListagemFiltroList(EntidadeFiltroList filtroList);

    public List completeFiltroAutoComplete(Class<ObjetoPersistenteNovo> classe, String nomeAtributo, String valor, int maxResults);
    
    public Converter getEntidadeFiltrosConverter();

    public Boolean mostrarFiltroListColunaSecudaria(EntidadeFiltro filtro);
}

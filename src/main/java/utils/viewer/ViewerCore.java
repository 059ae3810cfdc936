/*
 * Runs a JSF screen for one persistent entity type that switches between a browser, a lazily
 * loaded PrimeFaces data table, and a ficha, the edit form. Subclasses supply the entity factory,
 * role names, column configuration and the SistemaBase service, which Init stores in sistema. The
 * prepare methods load item and switch to the ficha; cria, altera and exclui then persist through
 * sistema, refresh selecionado, move the table to its page and notify Observers. Selection, table
 * position, column lists and the advanced-search filters are kept in fields between requests.
 * Static helpers shape PDF and XLSX exports and turn filter values into display text.
 */
package utils.viewer;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.ActionEvent;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.ComponentSystemEvent;
import javax.transaction.SystemException;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.primefaces.component.api.DynamicColumn;
import org.primefaces.component.api.UIColumn;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.component.selectcheckboxmenu.SelectCheckboxMenu;
import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;

import utils.DateUtils;
import utils.Global;
import utils.entidades.EntidadeFiltro;
import utils.entidades.EntidadeFiltroAutoComplete;
import utils.entidades.EntidadeFiltroAutoCompleteOld;
import utils.entidades.EntidadeFiltroBigDecimal;
import utils.entidades.EntidadeFiltroDate;
import utils.entidades.EntidadeFiltroEnumerado;
import utils.entidades.EntidadeFiltroList;
import utils.exceptions.FuncoesTratamentoErro;
import utils.persistencia.dao.ObjetoPersistente;
import utils.persistencia.dao.ObjetoPersistenteNovo;
import utils.sistemas.SistemaBase;
import utils.viewer.converters.ColunaBrowserConverter;
import utils.viewer.converters.DynamicNumberConverter;

/**
 * T is the entity loaded into the form and saved; TD is the subtype held as the browser selection
 * and returned by the recuperaDepedenciasPorUuid lookups after a save.
 */
public abstract class ViewerCore<T extends ObjetoPersistenteNovo, TD extends T> extends ViewerMenu implements IViewer, Observer, ISuporteLazy<T,TD> {

    /**
     * Injected support service for the advanced search: list filter options, autocomplete results,
     * the filter converter and the secondary-column test all come from it.
     */
    @EJB private ISuportBuscaAvancada suport;
    /**
     * Null until Init runs, so every method that calls sistema depends on the PostConstruct step
     * having happened.
     */
    public SistemaBase<T,TD> sistema;

    public abstract T getNovaInstancia();
    public abstract String getArquivoFicha();
    public abstract String getArquivoBrowser();
    public abstract String getTituloCompletoFicha();
    @Override
    public abstract String getTituloFicha();
    @Override
    public abstract String getTituloBrowser();
    public abstract String getRoleCriar();
    public abstract String getRoleAlterar();
    public abstract String getRoleExcluir();
    @Override
    public abstract void executarDepoisAtualizacao();
    @Override
    public abstract TD getNovaInstanciaDependencias();
    @Override
    public abstract Boolean temSuporteColunasFixas();
    public abstract void prepararCriarExtras();
    public abstract void prepararAlterarExtras();
    public abstract void antesGravarExtras() throws Exception;
    public abstract Mensagem executarValidacaoGravar();

    public abstract void rowSelectListener(ActionEvent actionEvent);
    public abstract void rowUnselectListener(ActionEvent actionEvent);
    public void headerDatatableToggleSelect(ActionEvent actionEvent) {}

    public abstract List<ColunaBrowser> getColunasBrowserConfiguracao();
    public abstract SistemaBase<T,TD> getSistemaConfiguracao();
    public abstract void updateExecutado(Object arg);
    
    /**
     * Quick-search text from the browser; getFiltrosBusca and getMostrarCancelarBusca act on it
     * only when it is non-null and non-empty.
     */
    private String filtroValor=null;
        
    @PostConstruct
    public void Init(){
        this.sistema = this.getSistemaConfiguracao();
        this.setBrowserAtivado(Boolean.TRUE);
        this.setFichaAtivado(Boolean.FALSE);
    }
    
    /**
     * Casts to the iText Document and sets A4 and the title before open(), so they apply from the
     * first page on.
     */
    public static void executarPreProcessPDF(Object document, String titulo){
            Document pdf = (Document) document;
            pdf.setPageSize(PageSize.A4);
            pdf.addTitle(titulo);
            pdf.open();
    }
    
    public static void executarPostProcessPDF(Object document){
    }
    
    public static void executarPreProcessXLS(Object document) {
    }
    
    /**
     * Turns the text cells of the exported XLSX into real numbers and dates so the spreadsheet can
     * sort and sum them.
     */
    public static void executarPostProcessXLS(Object document) throws ParseException {
        
        XSSFWorkbook wb = (XSSFWorkbook) document;
        XSSFSheet sheet = wb.getSheetAt(0);
        
        Iterator<Row> rowIterator = sheet.iterator();
        
        // The first row holds the column headers, which must stay as text, so it is skipped before
        // any conversion.
        if (rowIterator.hasNext()) {
            rowIterator.next();// avança o cabeçalho
        }

        while (rowIterator.hasNext()) {
            Row row = rowIterator.next();
            Iterator<Cell> cellIterator = row.cellIterator();
            while (cellIterator.hasNext()) {
                Cell cell = cellIterator.next();
                String valor = cell.getStringCellValue();
                // Brazilian-style text is rewritten for parsing, e.g. "1.234,56" loses the dot to
                // give "1234,56" and then the comma becomes a dot, giving "1234.56".
                valor = valor.replace(".", "");  // remove os pontos
                valor = valor.replace(",", "."); // add ponto para converter em double em número
                
                // A numeric string is written back as a double, so "1234.56" ends up as the number
                // 1234.56 in the cell.
                if (!valor.isEmpty() && NumberUtils.isNumber(valor)) { // isNumber valida o valor se é um número
                    cell.setCellValue(Double.valueOf(valor.replace("'", ""))); // substitui "'" por "" porque o Excell coloca apóstrofe quando você digita qualquer coisa. E converte para double.
                } else if (!valor.isEmpty() && DateUtils.verificaStringData(valor)) { // verifica se o valor é uma data
                    DataFormat format = wb.createDataFormat();
                    CellStyle style = wb.createCellStyle();
                    style.setDataFormat(format.getFormat(Global.getSimpleDateFormat().toPattern()));
                    cell.setCellStyle(style);
                    Date date = Global.getSimpleDateFormat().parse(valor.replace("'", ""));
                    cell.setCellValue(date); // substitui "'" por "" porque o Excell coloca apóstrofe quando você digita qualquer coisa. E converte para data.
                }
            }
        }
    }

    /**
     * Builds the HTML-ish text shown for a filter's current value, using "Nenhum" wherever a value
     * is missing.
     */
    public static String formatarFitroValorDisplay(EntidadeFiltro filtro) {
        if (filtro instanceof EntidadeFiltroBigDecimal) {
            EntidadeFiltroBigDecimal filtroBD = (EntidadeFiltroBigDecimal) filtro;
            BigDecimal inicio = filtroBD.getValorInicio();
            BigDecimal fim = filtroBD.getValorFim();
            String inicioTexto = "Nenhum";
            String fimTexto = "Nenhum";
            // For a range with only a start, the result reads "<b>Inicio</b>: " plus the formatted
            // start, then " - <b>Fim</b>: Nenhum".
            if (inicio != null) {
                inicioTexto = Global.getNumberFormat().format(inicio);
            }
            if (fim != null) {
                fimTexto = Global.getNumberFormat().format(fim);
            }
            return "<b>Inicio</b>: " + inicioTexto + " - <b>Fim</b>: " + fimTexto;
        } else if (filtro instanceof EntidadeFiltroDate) {
            EntidadeFiltroDate filtroDate = (EntidadeFiltroDate) filtro;
            Date inicio = filtroDate.getValorInicio();
            Date fim = filtroDate.getValorFim();
            String inicioTexto = "Nenhum";
            String fimTexto = "Nenhum";
            if (inicio != null) {
                inicioTexto = Global.getSimpleDateFormat().format(inicio);
            }
            if (fim != null) {
                fimTexto = Global.getSimpleDateFormat().format(fim);
            }
            return "<b>Inicio</b>: " + inicioTexto + " - <b>Fim</b>: " + fimTexto;

        } else if (filtro instanceof EntidadeFiltroEnumerado) {
            EntidadeFiltroEnumerado filtroEnum = (EntidadeFiltroEnumerado) filtro;
            // A null value list skips this block and falls through to the final return null; an
            // empty list gives "Nenhum".
            if (filtro.getValores() != null) {
                String display = null;
                for (Object o : filtroEnum.getValores()) {
                    Enum e = (Enum) o;
                    String valorEnum = null;
                    try {
                        // Enums that have a public getDisplay method show its text; any reflection
                        // failure falls back to the enum's toString.
                        Method method = e.getClass().getMethod("getDisplay");
                        valorEnum = (String) method.invoke(e);
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                        valorEnum = e.toString();
                    }
                    if (display == null) {
                        display = valorEnum;
                    } else {
                        // Values are joined with ", ", e.g. three selected constants give "A, B,
                        // C".
                        display = display + ", " + valorEnum;
                    }
                }
                if (display == null) {
                    display = "Nenhum";
                }
                return display;
            }
        } else if (!(filtro instanceof EntidadeFiltroList)) {
            if (filtro instanceof EntidadeFiltroAutoComplete) {
                if (filtro.getValor() != null) {
                    ObjetoPersistenteNovo objeto = (ObjetoPersistenteNovo) filtro.getValor();
                    return objeto.getDisplay();
                } else {
                    return "Nenhum";
                }
            } else if (filtro instanceof EntidadeFiltroAutoCompleteOld) {
                if (filtro.getValor() != null) {
                    ObjetoPersistente objeto = (ObjetoPersistente) filtro.getValor();
                    return objeto.getDisplay();
                } else {
                    return "Nenhum";
                }
            } else {
                // Filters of any other type are expected to hold their value as a String.
                return (String) filtro.getValor();
            }
        } else {
            EntidadeFiltroList filtroList = (EntidadeFiltroList) filtro;
            if (filtro.getValores() != null) {
                String display = null;
                for (Object o : filtroList.getValores()) {
                    ObjetoPersistenteNovo e = (ObjetoPersistenteNovo) o;
                    if (display == null) {
                        display = e.getDisplay();
                    } else {
                        display = display + ", " + e.getDisplay();
                    }
                }
                if (display == null) {
                    display = "Nenhum";
                }
                return display;
            }
        }
        // Reached only when an enumerated filter has a null value list.
        return null;
    }

    /**
     * A row counts as selected when selecionado is set; the alter and delete permissions depend on
     * this.
     */
    public boolean isSelected() {
        return getSelecionado() != null;
    }
    
    
    /**
     * Walks the component tree recursively and resets every input, so a form shown again renders
     * model values instead of stale submitted text or error states.
     */
    public void cleanSubmittedValues(UIComponent component) {
      if (component instanceof EditableValueHolder) {
         EditableValueHolder evh = (EditableValueHolder) component;
         evh.setSubmittedValue(null);
         evh.setValue(null);
         evh.setLocalValueSet(false);
         evh.setValid(true);
      }
      if (component.getChildCount()>0) {
        for (UIComponent child : component.getChildren()) {
          cleanSubmittedValues(child);
        }
      }
    }

    /**
     * Looks the component up by client id from the view root and resets it and all its children.
     */
    public void cleanSubmittedValuesForId(String id) {
        FacesContext context = FacesContext.getCurrentInstance();
        UIComponent component = context.getViewRoot().findComponent(id);

        cleanSubmittedValues(component);
    }    

    /**
     * incluindo and item are set before prepararCriarExtras runs, so the hook already sees the new
     * instance; only then does the view switch to the ficha.
     */
    public void doPrepararCriar(T item) {
        setMensagemValidacao(null);
        setIncluindo(true);
        setItem(item);
        prepararCriarExtras();
        setBrowserAtivado(Boolean.FALSE);
        setFichaAtivado(Boolean.TRUE);
    }
    
    @Override
    public void prepararCriar(ActionEvent actionEvent) {
        doPrepararCriar(getNovaInstancia());
    }
    
    /**
     * Reloads the selected row from sistema by its uuid, so the form edits fresh data rather than
     * the browser's TD copy; requires a selection.
     */
    public T recuperarSelecionado(){
        return sistema.recuperaPorUuid(getSelecionado().getUuid());
    }

    @Override
    public void prepararAlterar(ActionEvent actionEvent) {
        setMensagemValidacao(null);
        setIncluindo(false);
        T item = recuperarSelecionado(); 
        setItem(item);
        prepararAlterarExtras();
        setBrowserAtivado(Boolean.FALSE);
        setFichaAtivado(Boolean.TRUE);
    }

    @Override
    public void prepararExcluir(ActionEvent actionEvent) {
        setMensagemValidacao(null);
        
        try {
            boolean podeExcluir = sistema.podeExcluir(recuperarSelecionado());
            if (!podeExcluir) {
                Mensagem mensagem = new Mensagem("Ocorreu um erro","Registro não pode ser excluído pois existem registros vinculados", TipoMensagem.INFO);
                setMensagemValidacao(mensagem);
            } else {
                setIncluindo(false);
                T item = recuperarSelecionado();
                setItem(item);
            }
        } catch (Exception e) {
            // The root cause is shown, so the user sees the underlying error text rather than a
            // wrapper message.
            Throwable erro = FuncoesTratamentoErro.retornaPrimeiraCausa(e);
            Mensagem mensagem = new Mensagem("Ocorreu um erro","Registro não pode ser excluído ["+erro.getMessage()+"]", TipoMensagem.INFO);
            setMensagemValidacao(mensagem);
        }
    }
    
    public void atualizarSelecionado(TD item){
        setSelecionado(item);
    }
    
    /**
     * Stores the subclass's validation result; a null result means there is nothing to show.
     */
    public void validarGravar(ActionEvent actionEvent){
        setMensagemValidacao(executarValidacaoGravar());
    }
    
    /**
     * True only when no message is pending.
     */
    public Boolean getMostrarMensagemValidacaoFicha(){
        return this.getMensagemValidacao() == null;
    }
    
    /**
     * ALERT messages are the ones shown inside the form.
     */
    public Boolean getMostrarMensagemValidacaoInterna(){
        return this.getMensagemValidacao() != null && this.getMensagemValidacao().getTipo().equals(TipoMensagem.ALERT);
    }
    
    /**
     * INFO messages, such as the delete refusal in prepararExcluir, are shown as a notice.
     */
    public Boolean getMostrarMensagemAviso(){
        return this.getMensagemValidacao() != null && this.getMensagemValidacao().getTipo().equals(TipoMensagem.INFO);
    }
    
    /**
     * A Cancel button is offered with INFO messages only; no message gives false.
     */
    public Boolean getMostraMensagemValidacaoBotaoCancelar(){
        if (this.getMensagemValidacao() != null){
            return this.getMensagemValidacao().getTipo().equals(TipoMensagem.INFO);
        }
        return Boolean.FALSE;
    }
    
    /**
     * Fills the column lists only on the first call with a configuration; each list is a separate
     * ArrayList, so later changes to one do not affect the others.
     */
    public void preencherColunasDisponiveis(){
        if (this.getColunasBrowserConfiguracao() != null && this.colunasDisponiveis == null){
            this.colunasDisponiveis = new ArrayList<>();            
            this.colunasSelecionadas = new ArrayList<>();
            this.colunasBrowser = new ArrayList<>();
            this.colunasDisponiveis.addAll(this.getColunasBrowserConfiguracao());
            this.colunasSelecionadas.addAll(this.colunasDisponiveis);
            this.colunasBrowser.addAll(this.colunasSelecionadas);
        }        
    }
    
    public DynamicNumberConverter getDynamicNumberConverter(){
        return new DynamicNumberConverter();
    }
    
    /**
     * A new converter is built on each call, around the current colunasDisponiveis list.
     */
    public ColunaBrowserConverter getColunaBrowserConverter(){
        return new ColunaBrowserConverter(this.colunasDisponiveis);
    }
    
    private SelectCheckboxMenu selecaoColunasBinding;
    
    /**
     * Replaces the visible browser columns with the user's current checkbox selection, keeping the
     * list instance the table is bound to.
     */
    public void selecaoColunasChange(){
        this.colunasBrowser.clear();
        this.colunasBrowser.addAll(this.colunasSelecionadas);
    }
    
    public void reordenacaoColunasEvento(AjaxBehaviorEvent event) {
        DataTable tabela = (DataTable) event.getSource();
        List<UIColumn> colunas = tabela.getColumns();
        List<ColunaBrowser> novaOrdem = new ArrayList<>();
        for (UIColumn c : colunas){
            DynamicColumn coluna = (DynamicColumn) c;
            // DynamicColumn.getIndex is the column's position in colunasBrowser when it was
            // rendered, so this lookup relies on that list being unchanged since.
            ColunaBrowser colunaBrowser = this.getColunasBrowser().get(coluna.getIndex());
            novaOrdem.add(colunaBrowser);
        }
    }    
    
    /**
     * Copies the column order currently shown by the ":form:tabela" data table back into
     * colunasBrowser, so a reorder done in the browser survives the next render.
     */
    private void reordenarColunasBrowser() {   
        FacesContext context = FacesContext.getCurrentInstance();
        Object componenteTabela = context.getViewRoot().findComponent(":form:tabela");

        if (componenteTabela instanceof DataTable) {
            DataTable tabela = (DataTable) componenteTabela;
            List<UIColumn> colunas = tabela.getColumns();
            if (colunas.size() > 0) {
                // Only dynamic columns carry an index into colunasBrowser, so tables with static
                // columns are left alone.
                if (colunas.get(0) instanceof DynamicColumn) {
                    List<ColunaBrowser> novaOrdem = new ArrayList<>();
                    for (UIColumn c : colunas) {
                        DynamicColumn coluna = (DynamicColumn) c;
                        ColunaBrowser colunaBrowser = this.getColunasBrowser().get(coluna.getIndex());
                        // E.g. displayed indexes 2, 0, 1 produce the list [third, first, second]
                        // of the old colunasBrowser.
                        novaOrdem.add(colunaBrowser);
                    }
                    this.getColunasBrowser().clear();
                    this.getColunasBrowser().addAll(novaOrdem);
                }
            }
        }
    }
    
    @Override
    public void cria(ActionEvent actionEvent) throws SystemException {
        try {
            antesGravarExtras();
            sistema.cria(item);
            // The change flag set here is what lets the notifyObservers call at the end reach the
            // observers.
            this.setChanged();
        } catch (Exception e) {
            Throwable erro = FuncoesTratamentoErro.retornaPrimeiraCausa(e);
            FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, MSG_BEAN_SALVO_HEADER_ADD,
                    MSG_BEAN_SAVE_ERR + " [" + erro.getMessage() + "]");
            FacesContext.getCurrentInstance().addMessage(null, msg);
            // Marking validation as failed lets the page's completion handlers keep the form open
            // after the error.
            FacesContext.getCurrentInstance().validationFailed();
            // The item's persistence state is cleared before returning, so the form keeps the
            // unsaved instance for another attempt.
            item.clearPersistente();
            return;
        }
        // update
        TD novoSelecionado = sistema.recuperaDepedenciasPorUuid(item.getUuid());
        atualizarSelecionado(novoSelecionado);
        // Moves the table to the page that contains the new selection.
        atualizarPaginaAtual();
        setBrowserAtivado(Boolean.TRUE);
        setFichaAtivado(Boolean.FALSE);
        FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, MSG_BEAN_SALVO_HEADER_ADD, "'" + getSelecionado().getDisplay() + "' " + MSG_BEAN_SALVO);
        FacesContext.getCurrentInstance().addMessage(null, msg);
       
       // Observers receive the item that was saved, not the reloaded selection.
       notifyObservers(new Notificacao(TipoNotificacao.CRIADO,getItem()));
    }

    @Override
    public void altera(ActionEvent actionEvent) throws SystemException {
        try {
            antesGravarExtras();
            sistema.altera(getItem());
            this.setChanged();
        } catch (Exception e) {
            Throwable erro = FuncoesTratamentoErro.retornaPrimeiraCausa(e);
            FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, MSG_BEAN_SALVO_HEADER_UP,
                    MSG_BEAN_SAVE_ERR + " [" + erro.getMessage() + "]");                
            FacesContext.getCurrentInstance().addMessage(null, msg);
            FacesContext.getCurrentInstance().validationFailed();
            return;
        }
        // update
        TD novoSelecionado = null;        
        // Prefers reloading the row that was selected; if there was none, or it can no longer be
        // found, the edited item's uuid is used instead.
        if (getSelecionado() != null){
            novoSelecionado = sistema.recuperaDepedenciasPorUuid(getSelecionado().getUuid());
        }
        if (novoSelecionado == null){
            novoSelecionado = sistema.recuperaDepedenciasPorUuid(getItem().getUuid());
        }
        atualizarSelecionado(novoSelecionado);
        atualizarPaginaAtual();
        setBrowserAtivado(Boolean.TRUE);
        setFichaAtivado(Boolean.FALSE);
        FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, MSG_BEAN_SALVO_HEADER_UP, "'" + getSelecionado().getDisplay() + "' " + MSG_BEAN_SALVO);
        FacesContext.getCurrentInstance().addMessage(null, msg);
        
        notifyObservers(new Notificacao(TipoNotificacao.ALTERADO,getItem()));
    }

    /**
     * Supplies the uuid that exclui deletes.
     */
    public String getUuidParaExcluir() {
        return getSelecionado().getUuid();
    }
    
    @Override
    public void exclui(ActionEvent actionEvent) {
        try {
            sistema.excluir(getUuidParaExcluir());
            this.setChanged();
        } catch (Exception e) {
            Throwable erro = FuncoesTratamentoErro.retornaPrimeiraCausa(e);
            FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, MSG_BEAN_EXCLUIDO_HEADER, MSG_BEAN_EXCLUIDO_ERR + " [" + erro.getMessage() + "]");
            FacesContext.getCurrentInstance().addMessage(null, msg);
            FacesContext.getCurrentInstance().validationFailed();
            return;
        }
        // Notification comes before item is cleared, so observers still receive the record that
        // was deleted.
        notifyObservers(new Notificacao(TipoNotificacao.EXCLUIDO,getItem()));
        setSelecionado(null);
        setItem(null);
        FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, MSG_BEAN_EXCLUIDO_HEADER, MSG_BEAN_EXCLUIDO);
        FacesContext.getCurrentInstance().addMessage(null, msg);
        if (getFichaAtivado()){
            setBrowserAtivado(Boolean.TRUE);
            setFichaAtivado(Boolean.FALSE);
            UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
            // The whole view is reset so the hidden form holds no values of the deleted record.
            this.cleanSubmittedValues(viewRoot);
        }
    }
    
    /**
     * Lets other code report a change to observers without going through altera; setChanged must
     * come first or the notification is not sent.
     */
    public void executarNotificacaoAlteracao(T elemento){
        this.setChanged();    
        notifyObservers(new Notificacao(TipoNotificacao.ALTERADO,elemento));
    }
    
    /**
     * Returns to the browser, moves to the selected row's page and clears the form inputs; nothing
     * is saved.
     */
    public void cancelar(ActionEvent actionEvent) throws SystemException {
        setBrowserAtivado(Boolean.TRUE);
        setFichaAtivado(Boolean.FALSE);
        atualizarPaginaAtual();
        UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
        this.cleanSubmittedValues(viewRoot);
    }
    
    /**
     * Shows the browser with no selection and keeps any column reorder the user made in the table.
     */
    public void atualizar(ActionEvent actionEvent) throws SystemException {
        setBrowserAtivado(Boolean.TRUE);
        setFichaAtivado(Boolean.FALSE);
        setSelecionado(null);
        this.reordenarColunasBrowser();
    }

    @Override
    public void update(Observable o, Object arg) {
        this.updateExecutado(arg);
    }
    
    /**
     * Record loaded into the ficha, either a new instance or one reloaded from the selection.
     */
    private T item;
    /**
     * Row selected in the browser; setting it recomputes posicaoSelecionado.
     */
    private TD selecionado;
    private boolean incluindo;
    /**
     * Pending message; its type decides which of the message flags above is true.
     */
    private Mensagem mensagemValidacao;
    private Boolean browserAtivado;
    private Boolean fichaAtivado;
    
    /**
     * Columns ticked in the column picker; selecaoColunasChange copies them into colunasBrowser.
     */
    private List<ColunaBrowser> colunasSelecionadas;
    private List<ColunaBrowser> colunasDisponiveis;
    /**
     * Columns actually rendered, in display order.
     */
    private List<ColunaBrowser> colunasBrowser;
    
    public Boolean getTemValidacao() {
      return Boolean.TRUE;
   }
    
    public TD getSelecionado() {
        return selecionado;
    }

    /**
     * Any change of selection, including null, recomputes the row's position in the sorted and
     * filtered table.
     */
    public void setSelecionado(TD selecionado) {
        this.selecionado = selecionado;
        atualizarPosicaoSelecionado();
    }    
    
    public T getItem() {
        return item;
    }

    public boolean isIncluindo() {
        return incluindo;
    }
    
    public void setItem(T item) {
        this.item = item;
    }    
    
    
    //recuperar roles
    public Boolean getPodeCriar() {
        // ROLE_ADMIN grants creating regardless of the screen's own role.
        FacesContext facesContext = FacesContext.getCurrentInstance();
        return facesContext.getExternalContext().isUserInRole("ROLE_ADMIN") || facesContext.getExternalContext().isUserInRole(getRoleCriar());
    }
    
    public Boolean getPodeAlterar() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        // Altering needs ROLE_ADMIN or the screen's alter role and also a selected row.
        return (facesContext.getExternalContext().isUserInRole("ROLE_ADMIN") || facesContext.getExternalContext().isUserInRole(getRoleAlterar())) && isSelected();
    }
    
    public Boolean getPodeExcluir() {        
        FacesContext facesContext = FacesContext.getCurrentInstance();
        // Deleting follows the same rule with the delete role.
        return (facesContext.getExternalContext().isUserInRole("ROLE_ADMIN") || facesContext.getExternalContext().isUserInRole(getRoleExcluir())) && isSelected();
    }

    public void setIncluindo(boolean incluindo) {
        this.incluindo = incluindo;
    }

    public Mensagem getMensagemValidacao() {
        return mensagemValidacao;
    }

    public void setMensagemValidacao(Mensagem mensagemValidacao) {
        this.mensagemValidacao = mensagemValidacao;
    }

    /**
     * The getter also makes sure the column lists exist, because the page reads this flag before
     * rendering the columns.
     */
    public Boolean getBrowserAtivado() {
        //agora vamos preencher as colunas visiveis no browser datatable
        this.preencherColunasDisponiveis();
        return browserAtivado;
    }

    public void setBrowserAtivado(Boolean browserAtivado) {
        this.browserAtivado = browserAtivado;
    }

    public Boolean getFichaAtivado() {
        return fichaAtivado;
    }

    public void setFichaAtivado(Boolean fichaAtivado) {
        this.fichaAtivado = fichaAtivado;
    }

    public List<ColunaBrowser> getColunasSelecionadas() {
        return colunasSelecionadas;
    }

    public void setColunasSelecionadas(List<ColunaBrowser> colunasSelecionadas) {
        this.colunasSelecionadas = colunasSelecionadas;
    }

    public List<ColunaBrowser> getColunasDisponiveis() {
        return colunasDisponiveis;
    }

    public void setColunasDisponiveis(List<ColunaBrowser> colunasDisponiveis) {
        this.colunasDisponiveis = colunasDisponiveis;
    }

    public List<ColunaBrowser> getColunasBrowser() {
        return colunasBrowser;
    }

    public void setColunasBrowser(List<ColunaBrowser> colunasBrowser) {
        this.colunasBrowser = colunasBrowser;
    }
    
    public SelectCheckboxMenu getSelecaoColunasBinding() {
       return selecaoColunasBinding;
    }
    
    public void setSelecaoColunasBinding(SelectCheckboxMenu selecaoColunasBinding) {
       this.selecaoColunasBinding = selecaoColunasBinding;
    }
    
    @Override
    public void preProcessPDF(Object document){
        ViewerCore.executarPreProcessPDF(document, this.getTituloBrowser());
    }
    
    @Override
    public void postProcessPDF(Object document) {
        ViewerCore.executarPostProcessPDF(document);
    }
    
    @Override
    public void preProcessXLS(Object document){
        ViewerCore.executarPreProcessXLS(document);
    }
    
    @Override
    public void postProcessXLS(Object document) throws ParseException {
        ViewerCore.executarPostProcessXLS(document);
    }
    
    private List<ColunaBrowser> colunasFiltro;
    private List<ColunaBrowser> colunasFiltroSelecionadas;    
    
    /**
     * Initialises both filter column lists together on first access, each starting with every
     * configured column.
     */
    public List<ColunaBrowser> getColunasFiltro(){
        if (colunasFiltro == null){
            colunasFiltro = new ArrayList<>();
            if (this.getColunasBrowserConfiguracao() != null)
                this.colunasFiltro.addAll(this.getColunasBrowserConfiguracao());
            colunasFiltroSelecionadas = new ArrayList<>();
            if (this.getColunasBrowserConfiguracao() != null)
                this.colunasFiltroSelecionadas.addAll(this.getColunasBrowserConfiguracao());
        }
        return colunasFiltro;
    }

    /**
     * If the selected list is still null, it starts as a copy of the filterable columns, which
     * getColunasFiltro creates if needed.
     */
    public List<ColunaBrowser> getColunasFiltroSelecionadas() {
        if (colunasFiltroSelecionadas == null){
            colunasFiltroSelecionadas = new ArrayList<>();
            this.colunasFiltroSelecionadas.addAll(this.getColunasFiltro());
        }
        return colunasFiltroSelecionadas;
    }

    public void setColunasFiltroSelecionadas(List<ColunaBrowser> colunasFiltroSelecionadas) {
        this.colunasFiltroSelecionadas = colunasFiltroSelecionadas;
    }    
    
    @Override
    public String[] getFiltroColunas(){
        if (this.getColunasFiltroSelecionadas() != null){
            String[] colunas = new String[this.getColunasFiltroSelecionadas().size()];
            for (int i = 0; i < this.getColunasFiltroSelecionadas().size(); i++){
                ColunaBrowser cb = this.getColunasFiltroSelecionadas().get(i);
                // Plain types map to the column name; ENTITY columns get the entity prefix, e.g.
                // "cliente" and "nome" give "cliente.nome"; any other type leaves that slot null.
                if (cb.getTipo().equals("STRING") || cb.getTipo().equals("ENUMERADO") || cb.getTipo().equals("INTEGER") || cb.getTipo().equals("BIGDECIMAL") || cb.getTipo().equals("DATE") || cb.getTipo().equals("DATETIME")){
                    colunas[i] = cb.getNome();
                } else if (cb.getTipo().equals("ENTITY")){
                    colunas[i] = cb.getNomeEntity()+"."+cb.getNome();
                }
            }
            return colunas;
        }else{
            return new String[0];
        }
    }

    @Override
    public String getFiltroValor() {
        return filtroValor;
    }

    public void setFiltroValor(String filtroValor) {
        this.filtroValor = filtroValor;
    }  
    
    @Override
    public Map<String,Object> getFiltrosBusca(){
        Map<String,Object> filtros = new HashMap<>();
        if (this.getFiltroValor() != null && !this.getFiltroValor().isEmpty()){
            // A column receives the search text only when it is among the names returned by
            // sistema.getColunasSemFiltro().
            List<String> colunasSemFiltro = new ArrayList<>(Arrays.asList(sistema.getColunasSemFiltro()));
            for(String coluna : this.getFiltroColunas()){
                if (colunasSemFiltro.contains(coluna))
                    filtros.put(coluna, this.getFiltroValor());
            }
        }
        return filtros;
    }
    
    /**
     * Default row colour hook: an empty string for every column and row.
     */
    public String corLinhaColunaBrowser(ColunaBrowser column, TD item){
        return "";
    }
    
    /**
     * Opens the given page in a PrimeFaces dialog of 500 by 640 pixels that can be dragged but not
     * resized, maximised or made modal.
     */
    public void executarBuscaAvancada(String telaBuscaAvancada){
        Map<String,Object> options = new HashMap<>();
        options.put("resizable", false);
        options.put("draggable", true);
        options.put("modal", false);
        options.put("width", 500);
        options.put("maximizable",false);
        options.put("height", 640);
        options.put("contentWidth", "100%");
        options.put("contentHeight","100%");
        RequestContext.getCurrentInstance().openDialog(telaBuscaAvancada, options, null);
    }
    
    /**
     * The advanced-search button shows only if the screen defines any filters.
     */
    public Boolean getMostrarBuscaAvancada(){
        return !this.getFiltros().isEmpty();
    }
    
    /**
     * The count badge needs both confirmed filter values and defined filters.
     */
    public Boolean getMostrarQuantidadeFiltros(){
        return !this.filterBuscaAvancada.isEmpty() && !this.getFiltros().isEmpty();
    }
    
    public Integer getQuantidadeFiltros(){
        return this.filterBuscaAvancada.size();
    }
    
    public void onPrerenderBuscaAvancada(ComponentSystemEvent event){
    
    }
    
    /**
     * Drops the confirmed filter values and the confirmed list; validationFailed lets the page
     * keep its dialog state after the message.
     */
    public void cancelarBuscaAvancada(ActionEvent event){
        this.filterBuscaAvancada.clear();
        if (this.filtrosConfirmado != null){
            this.filtrosConfirmado = null;
        }
        FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Mais Filtros", "Filtros cancelados");
        FacesContext.getCurrentInstance().addMessage(null, msg);
        FacesContext.getCurrentInstance().validationFailed();
    }
    
    /**
     * The current filter list becomes the confirmed one, and its values are converted into the map
     * the lazy query uses.
     */
    public void confirmarBuscaAvancada(ActionEvent event){
        this.filtrosConfirmado = this.getFiltros();
        this.filterBuscaAvancada = EntidadeFiltro.getFiltersPorEntidadesFiltros(this.getFiltros());
        FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Mais Filtros", "Filtros confirmados");
        FacesContext.getCurrentInstance().addMessage(null, msg);
        FacesContext.getCurrentInstance().validationFailed();
    }
    
    /**
     * Default set of filters: none, so the advanced search is hidden unless a subclass overrides
     * this.
     */
    public List<EntidadeFiltro> retornaFiltroBrowser() {
        List<EntidadeFiltro> filtros = new ArrayList<>(); 
        return filtros;
    }
    
    private List<EntidadeFiltro> filtros;
    private List<EntidadeFiltro> filtrosConfirmado;
    
    /**
     * Built once and cached; a confirmed list wins over a fresh one, otherwise the subclass
     * filters are copied and list filters are loaded with their selectable options.
     */
    public List<EntidadeFiltro> getFiltros(){
        if (filtros == null){
            if (filtrosConfirmado != null){
                filtros = filtrosConfirmado;
            }else{
                List<EntidadeFiltro> lista = new ArrayList<>();
                lista.addAll(retornaFiltroBrowser());
                for (EntidadeFiltro filtro : lista){
                    if (filtro instanceof EntidadeFiltroList){
                        // Only list filters need their option lists loaded from the support
                        // service before display.
                        List listagem = suport.recuperaListagemFiltroList((EntidadeFiltroList) filtro);
                        filtro.setListagem(listagem);
                    }
                }
                filtros = lista;
            }            
        }
        return filtros;
    }
    
    /**
     * Instance wrapper so the page can call the static formatter.
     */
    public String retornarFitroValorDisplay(EntidadeFiltro filtro) {
        return formatarFitroValorDisplay(filtro);
    }
    
    public Boolean mostrarFiltroBigDecimal(EntidadeFiltro filtro){
        return filtro instanceof EntidadeFiltroBigDecimal;
    }
    
    public void filtroBigDecimalEvent(AjaxBehaviorEvent event){
    }
    
    public Boolean mostrarFiltroDate(EntidadeFiltro filtro){
        return filtro instanceof EntidadeFiltroDate;
    }
    
    public void onDateSelect(SelectEvent event){

    }    
    
    public Boolean mostrarFiltroEnumerado(EntidadeFiltro filtro){
        return filtro instanceof EntidadeFiltroEnumerado;
    }
    
    public void filtroEnumSelection(AjaxBehaviorEvent event){
    }
    
    public Boolean mostrarFiltroList(EntidadeFiltro filtro){
        return filtro instanceof EntidadeFiltroList;
    }
    
    public Boolean mostrarFiltroListColunaSecudaria(EntidadeFiltro filtro){
        return suport.mostrarFiltroListColunaSecudaria(filtro);
    }
    
    public void onColunasRowSelect(SelectEvent event){
        
    }
    
    public void onColunasRowUnselect(UnselectEvent event){
        
    }
    
    public void onColunasToggleSelect(ToggleSelectEvent event){
        
    }
    
    public Boolean mostrarFiltroAutoComplete(EntidadeFiltro filtro){
        return filtro instanceof EntidadeFiltroAutoComplete || filtro instanceof EntidadeFiltroAutoCompleteOld;
    }
    
    /**
     * The filter being completed is read from the "parametroFiltro" attribute of the component
     * currently processed, so the same method serves every autocomplete field on the page.
     */
    public List completeFiltroAutoComplete(String filtro){
        FacesContext context = FacesContext.getCurrentInstance();
        EntidadeFiltro filtroObjeto = (EntidadeFiltro) UIComponent.getCurrentComponent(context).getAttributes().get("parametroFiltro");
        return suport.completeFiltroAutoComplete(filtroObjeto.getClasse(), filtroObjeto.getNome(), filtro, getAutoCompleteMaxResults());
    }
    
    public Converter getConverter(){
        return suport.getEntidadeFiltrosConverter();
    }
    
    /**
     * True for any filter none of the four specific tests claims, so every filter gets exactly one
     * editor.
     */
    public Boolean mostrarFiltroOutros(EntidadeFiltro filtro){
        return !mostrarFiltroBigDecimal(filtro) && 
                !mostrarFiltroDate(filtro) && 
                !mostrarFiltroEnumerado(filtro) && 
                !mostrarFiltroList(filtro) &&
                !mostrarFiltroAutoComplete(filtro);
    }
    
    /**
     * Returns -1 when the item is not in the list.
     */
    public Integer getIndexLista(List lista, Object item){
        return lista.indexOf(item);
    }
    
    /**
     * Filter values sent to the lazy query; filled by confirmarBuscaAvancada and emptied by
     * cancelarBuscaAvancada.
     */
    private Map<String,Object> filterBuscaAvancada = new HashMap<>();

    @Override
    public Map<String, Object> getFilterBuscaAvancada() {
        return filterBuscaAvancada;
    }
    
    /**
     * Discarding the cached list makes the next getFiltros rebuild it, or reuse the confirmed list
     * if there is one.
     */
    public void prepararBuscaAvancada(ActionEvent actionEvent) {
        filtros = null;
    }
    
    private LazyBase<T,TD> lista;
    private Integer posicaoSelecionado;
    
    @Override
    public void atualizarPosicaoSelecionado(){
        this.posicaoSelecionado = null;
        if (this.getSelecionado() != null && this.getBrowserDataTable() != null)
            this.posicaoSelecionado = sistema.recuperaPosicao(this.getSelecionado().getUuid(),this.getSelecionado().getCreateDate(), this.getLista().getUltimoSortField(), this.getLista().getUltimoSortOrder(), null, null, this.getLista().getUltimoFilters(), this.getFiltrosExtras(), this.getFiltrosBusca());
    }
    
    /**
     * Computes the position first if it is unknown, then sets the table's first row to the start
     * of that row's page.
     */
    public void atualizarPaginaAtual(){
        if (this.posicaoSelecionado == null)
            atualizarPosicaoSelecionado();
        if (this.getBrowserDataTable() != null && this.posicaoSelecionado != null){
            int tamanhoPagina = this.getBrowserDataTable().getRows();
            // E.g. position 23 with 10 rows per page gives page 2, so the table starts at row 20.
            int pagina = Math.floorDiv(this.posicaoSelecionado, tamanhoPagina);              
            this.getBrowserDataTable().setFirst(pagina*tamanhoPagina);
        }
    }
    
    /**
     * Created on first use with sistema and this bean as its support, so the table and the
     * position lookup share one lazy model.
     */
    public LazyBase<T,TD> getLista(){
        if (this.lista == null){
            this.lista = new LazyBase<>(sistema,this);        
        }
        return this.lista;
    }
    
    private DataTable browserDataTable;

    public DataTable getBrowserDataTable() {
        return browserDataTable;
    }
    
    /**
     * Zero when no table is bound.
     */
    public Integer getPageCount(){
        if (this.getBrowserDataTable() != null)
            return this.getBrowserDataTable().getPageCount();
        else
            return 0;
    }

    public Integer getPage(){
        if (this.getBrowserDataTable() != null){
            // A page number beyond the page count is reported as the last page index, pageCount -
            // 1.
            if (this.getBrowserDataTable().getPage() > this.getBrowserDataTable().getPageCount()){
                return this.getBrowserDataTable().getPageCount()-1;
            } else {     
                return this.getBrowserDataTable().getPage();
            }
        }
        else
            return 0;
    }
    
    /**
     * Binding the table runs the configurarDataTable hook, so subclasses can adjust it as soon as
     * JSF supplies it.
     */
    public void setBrowserDataTable(DataTable browserDataTable) {
        this.browserDataTable = browserDataTable;
        configurarDataTable();
    }
    public void configurarDataTable(){
    }
    
    /**
     * The clear-search button shows only while search text is present.
     */
    public Boolean getMostrarCancelarBusca(){
        return this.getFiltroValor() != null && !this.getFiltroValor().isEmpty();
    }
    
    /**
     * Clearing the text before atualizar means the table reloads with no quick search and no
     * selection.
     */
    public void cancelarBusca(ActionEvent actionEvent) throws SystemException{
        this.setFiltroValor(null);
        this.atualizar(actionEvent);
    }
}

/*
 * Describes one column of a data grid: its field name, header label, type, whether it can be
 * filtered or sorted, width, alignment, decimal places and filter settings. Callers fill it
 * through the full constructor or through setters. Two derived getters turn the stored names into
 * expressions. getNomeValor picks the expression that reads the column's value. getNomeSortBy
 * builds the path used for sorting, qualifying entity-typed columns.
 */
package utils.viewer;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.model.SelectItem;

public class ColunaBrowser implements Serializable {

    private String nome;
    private String nomeEntity;
    //Nome informado para formatar a coluna
    //Por exemplo: COALESCE(X.valor, 0.0)
    private String nomeFormatado;
    private String display;
    private String tipo;
    private Boolean temFiltro;
    private Boolean temOrdenacao;
    private Integer tamanho;
    private String alinhamento;
    private Integer quantidadeCasasDecimais;
    private String filterMatchMode;
    private ArrayList<SelectItem> filterOptions;

    /**
     * Leaves every field null, so tipo must be set before getNomeSortBy is called, because that
     * method calls equals on it.
     */
    public ColunaBrowser() {
    }

    /**
     * Stores each argument as given; the filterOptions list is kept by reference, so later changes
     * to the caller's list show up here.
     */
    public ColunaBrowser(String nome, String nomeEntity, String nomeFormatado, String display, String tipo, Boolean temFiltro, Boolean temOrdenacao, Integer tamanho, String alinhamento, Integer quantidadeCasasDecimais, String filterMatchMode, ArrayList<SelectItem> filterOptions) {
        this.nome = nome;
        this.nomeEntity = nomeEntity;
        this.nomeFormatado = nomeFormatado;
        this.display = display;
        this.tipo = tipo;
        this.temFiltro = temFiltro;
        this.temOrdenacao = temOrdenacao;
        this.tamanho = tamanho;
        this.alinhamento = alinhamento;
        this.quantidadeCasasDecimais = quantidadeCasasDecimais;
        this.filterMatchMode = filterMatchMode;
        this.filterOptions = filterOptions;
    }

    /**
     * Prefers the formatting expression over the plain name whenever it is non-null, even if it is
     * empty; with nomeFormatado null and nome "valor", the result is "valor".
     */
    public String getNomeValor() {
        if (getNomeFormatado() != null) {
            return getNomeFormatado();
        }
        return getNome();
    }

    /**
     * Only an exact, case-sensitive "ENTITY" type gets qualified, e.g. nomeEntity "cliente" and
     * nome "nome" give "cliente.nome"; any other type returns nome unchanged, and nomeFormatado is
     * never used here.
     */
    public String getNomeSortBy() {
        if(getTipo().equals("ENTITY")) {
            return getNomeEntity()+"."+getNome();
        }
        return getNome();
    }
    
    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Boolean getTemFiltro() {
        return temFiltro;
    }

    public void setTemFiltro(Boolean temFiltro) {
        this.temFiltro = temFiltro;
    }

    public Boolean getTemOrdenacao() {
        return temOrdenacao;
    }

    public void setTemOrdenacao(Boolean temOrdenacao) {
        this.temOrdenacao = temOrdenacao;
    }

    public Integer getTamanho() {
        return tamanho;
    }

    public void setTamanho(Integer tamanho) {
        this.tamanho = tamanho;
    }

    public String getAlinhamento() {
        return alinhamento;
    }

    public void setAlinhamento(String alinhamento) {
        this.alinhamento = alinhamento;
    }

    public Integer getQuantidadeCasasDecimais() {
        return quantidadeCasasDecimais;
    }

    public void setQuantidadeCasasDecimais(Integer quantidadeCasasDecimais) {
        this.quantidadeCasasDecimais = quantidadeCasasDecimais;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this column's options.
     */
    public ArrayList<SelectItem> getFilterOptions() {
        return filterOptions;
    }

    public void setFilterOptions(ArrayList<SelectItem> filterOptions) {
        this.filterOptions = filterOptions;
    }

    public String getFilterMatchMode() {
        return filterMatchMode;
    }

    public void setFilterMatchMode(String filterMatchMode) {
        this.filterMatchMode = filterMatchMode;
    }

    public String getNomeEntity() {
        return nomeEntity;
    }

    public void setNomeEntity(String nomeEntity) {
        this.nomeEntity = nomeEntity;
    }

    public String getNomeFormatado() {
        return nomeFormatado;
    }

    public void setNomeFormatado(String nomeFormatado) {
        this.nomeFormatado = nomeFormatado;
    }
}
